/*
 * Subclasses set name and implement handle; getName and getKey both return that name, and onResult
 * ignores results unless overridden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.zalnera.android.basic.webview.widget.WSCNWebView;

import org.json.JSONObject;

/**
 * A native handler that web pages call by name through WSCNWebView's bridge: handle gets the
 * method the page called and its data.
 */
public abstract class JsBridgeHandler implements JsHandler {

    protected String name;
    private WSCNWebView webView;

    @Override
    public String getName() {
        return name;
    }

    /** The name it is registered under. */
    public String getKey() {
        return name;
    }

    @Override
    public abstract void handle(WSCNWebView webView, String method, JSONObject data);

    @Override
    public void onResult(String jsonStr) {
    }

    /**
     * getActivity reads the web view stored here, so it answers for the last attached page and
     * returns null before any attach.
     */
    public void attach(WSCNWebView webView) {
        this.webView = webView;
    }

    /** The activity of the page that called last. */
    public Activity getActivity() {
        Context context = webView == null ? null : webView.getContext();
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper, until an Activity is
        // reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
