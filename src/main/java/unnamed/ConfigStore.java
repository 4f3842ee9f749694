/*
 * Stores and reads encrypted string values in two places. loadValue and saveValue use a
 * preferences file through PrefsReader and need a Context. readValue and writeValue use a JSON
 * object held as a system property under the file name, which writeValue also mirrors to a file on
 * external storage. Every value is encrypted with CryptoUtil.getKey() before writing and decrypted
 * after reading, so a read must use the same channel as the write. All four methods swallow every
 * Throwable: readers report failure as null and writers simply do nothing. The JSON pair
 * synchronizes on the class, so a read cannot interleave with a read-modify-write.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 各种配置信息存取器
 */
public class ConfigStore {

    /**
     * 读配置信息
     *
     * @param file :  配置信息文件名
     * @param key  :  key值
     * @return :  返回配置信息文件中key的value，如果key没有value或者key找不到或者异常，都返回null
     */
    public static String loadValue(Context context, String file, String key) {
        String val = null;
        if (context == null || StringUtil.isEmpty(file) || StringUtil.isEmpty(key)) {
            return null;
        }

        try {
            // The empty default means that a missing key and a stored empty string both return
            // null before any decryption is attempted.
            String v = PrefsReader.readString(context, file, key, "");
            if (StringUtil.isEmpty(v)) {
                return null;
            }
            val = CryptoUtil.decrypt(CryptoUtil.getKey(), v);
        } catch (Throwable t) {

        }
        return val;
    }

    /**
     * 读配置信息
     *
     * @param file :  配置信息文件名
     * @param key  :  key值
     * @return :  返回配置信息文件中key的value，如果key没有value或者key找不到或者异常，都返回null
     */
    public static String readValue(String file, String key) {
        synchronized (ConfigStore.class) {
            if (StringUtil.isEmpty(file) || StringUtil.isEmpty(key)) {
                return null;
            }

            try {

                String cfgStr = SystemPropertyReader.read(file);
                if (StringUtil.isEmpty(cfgStr)) {
                    return null;
                }

                JSONObject cfgObj = new JSONObject(cfgStr);
                // getString throws when the key is absent; that lands in the catch and yields
                // null, the same result as an empty value.
                String v = cfgObj.getString(key);
                if (StringUtil.isEmpty(v)) {
                    return null;
                }
                return CryptoUtil.decrypt(CryptoUtil.getKey(), v);
            } catch (Throwable t) {

            }

            return null;
        }
    }

    /**
     * 写配置信息
     */
    public static void saveValue(Context context, String file, String key, String val) {
        if (StringUtil.isEmpty(file) || StringUtil.isEmpty(key) || context == null) {
            return;
        }
        try {
            // If encryption throws, the catch skips the write entirely; otherwise the single-entry
            // map carries only the encrypted text for this key.
            String v = CryptoUtil.encrypt(CryptoUtil.getKey(), val);
            Map<String, String> map = new HashMap<String, String>();
            map.put(key, v);
            PrefsReader.writeValues(context, file, map);
        } catch (Throwable t) {

        }
    }


    /**
     * 写配置信息
     *
     * @param file :  配置信息文件名
     * @param key  ：配置信息key值
     * @param val  :  配置信息key值对应的value
     */
    public static void writeValue(String file, String key, String val) {
        synchronized (ConfigStore.class) {
            if (StringUtil.isEmpty(file) || StringUtil.isEmpty(key)) {
                return;
            }

            try {

                // This is a read-modify-write, so the current JSON is loaded first and other keys
                // survive. Unparseable content is replaced by a fresh object, which drops whatever
                // was stored before.
                String cfgStr = SystemPropertyReader.read(file);
                JSONObject cfgObj = new JSONObject();
                if (StringUtil.isNotEmpty(cfgStr)) {
                    try {
                        cfgObj = new JSONObject(cfgStr);
                    } catch (Exception e) {
                        cfgObj = new JSONObject();
                    }
                }

                cfgObj.put(key, CryptoUtil.encrypt(CryptoUtil.getKey(), val));
                cfgStr = cfgObj.toString();

                try {
                    if (!StringUtil.isEmpty(cfgStr)) {
                        // The system property exists only within this process; the
                        // external-storage copy written below persists as a file.
                        System.setProperty(file, cfgStr);
                    }
                } catch (Throwable t) {

                }

                // 存sdcard文件
                if (StorageUtil.isExternalStorageAvailable() == true) {
                    String path = ".SystemConfig" + File.separator + file;
                    FileWriter writer = null;
                    try {

                        if (StorageUtil.isExternalStorageAvailable() == true) {
                            File confile = new File(Environment.getExternalStorageDirectory(), path);
                            if (!confile.exists()) {
                                confile.getParentFile().mkdirs();
                            }

                            String confiePath = confile.getAbsolutePath();
                            writer = new FileWriter(new File(confiePath), false);
                            writer.write(cfgStr);
                        }
                    } catch (Exception e) {

                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }

            } catch (Throwable t) {

            }
        }
    }

}
