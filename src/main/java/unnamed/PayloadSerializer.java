package unnamed;

import com.qualeno.taotie.ErrorConstants;
import com.qualeno.taotie.Logger;
import com.qualeno.taotie.Payload;

import org.json.JSONObject;

/**
 * Turns a payload into the JSON text that is stored and uploaded.
 */
public class PayloadSerializer {

    /**
     * Nested maps become JSON objects; a payload that cannot be converted gives "".
     */
    public static String serialize(Payload payload) {
        try {
            return new JSONObject(payload).toString();
        } catch (Exception e) {
            Logger.logError(ErrorConstants.PAYLOAD_PARSE_ERROR + ": " + e.getMessage());
            return "";
        }
    }
}
