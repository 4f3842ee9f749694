/*
 * Copies a Bundle into a String map, turning each non-null value into its String.valueOf text and
 * keeping null values as null entries; a null bundle gives an empty map.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class BundleJsonConverter {

    /**
     * Every entry of the bundle as a string value.
     */
    public static Map<String, String> toJson(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value == null ? null : String.valueOf(value));
        }
        return map;
    }
}
