/*
 * Writes one key and value of any type into some JSON target, and may throw JSONException.
 */
package unnamed;

import org.json.JSONException;

public interface JsonPutter {
    <T> void put(String key, T value) throws JSONException;
}
