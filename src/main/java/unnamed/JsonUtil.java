/*
 * Flattens one JSON object into a string map; nested values are not walked.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

    /**
     * The top-level fields of a JSON object as strings; an empty map when the text is no object.
     */
    public static Map<String, String> parse(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                // optString gives numbers and booleans as text, and nested objects or arrays as
                // JSON text, e.g. {"a":1,"b":[2]} yields a="1", b="[2]".
                map.put(key, object.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return map;
    }
}
