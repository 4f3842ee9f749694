/*
 * Contract for a named handler of web view calls that carry a callback and JSON data.
 */
package unnamed;

import com.zalnera.android.basic.webview.widget.WSCNWebView;

import org.json.JSONObject;

public interface JsHandler {

    String getName();

    void handle(WSCNWebView webView, String callback, JSONObject data);

    void onResult(String jsonStr);

}
