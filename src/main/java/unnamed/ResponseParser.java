package unnamed;

import com.alibaba.fastjson.JSON;
import com.qualeno.taotie.entity.TimeEntity;

/**
 * Reads the analytics server's replies.
 */
public class ResponseParser {

    /**
     * {"time": server time in ms}; an empty reply gives time 0.
     */
    public static TimeEntity parseTime(String body) {
        TimeEntity entity = JSON.parseObject(body, TimeEntity.class);
        return entity != null ? entity : new TimeEntity();
    }
}
