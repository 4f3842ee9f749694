package unnamed;

import java.util.Map;

/**
 * 定义一个key-value的存储
 */
public interface KeyValueStore {
    /**
     * 获取所有
     *
     * @return 所有value
     */
    Map<String, String> getAll();

    /**
     * 根据key存储
     *
     * @param key   key
     * @param value value
     */
    void put(String key, String value);

    /**
     * 存储所有值
     *
     * @param values key-value
     */
    void putAll(Map<String, String> values);

    /**
     * 清空所有
     */
    void clear();

    /**
     * 根据key获取
     *
     * @param key key
     *
     * @return value
     */
    String get(String key);

    /**
     * 根据key删除
     *
     * @param key key
     */
    void remove(String key);
}
