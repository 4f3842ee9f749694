/*
 * Builds javascript: URLs that call a window callback with an id and data; both are inserted
 * verbatim, so each must already be valid JavaScript.
 */
package unnamed;

public class JsCallbacks {

    public static String buildSuccessCallback(String callbackId, String dataJson) {
        return String.format("javascript:window.__YutaAppCallback(%s,%s)", callbackId, dataJson);
    }

    public static String buildCallbackWithoutDelete(String callbackId, String dataJson) {
        return String.format("javascript:window.__YutaAppCallbackWithoutDelete(%s,%s)", callbackId, dataJson);
    }
}
