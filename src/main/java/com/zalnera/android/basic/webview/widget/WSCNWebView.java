/*
 * Turns on JavaScript and DOM storage and exposes a bridge object to the page. Each postMessage
 * string is posted to the main thread and parsed as JSON. Its handler name is looked up first
 * among this view's own handlers, then in JsBridgeRegistry. The handler is attached to this view
 * and called with the method and data; it can answer through callbackJs, which also posts to the
 * main thread. Share fields are plain public strings that callers or handlers fill. destroyWebView
 * must be the last call made on the view.
 */
package com.zalnera.android.basic.webview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsBridgeHandler;
import unnamed.JsBridgeRegistry;

/**
 * The app's WebView: pages call native handlers through the "WitsJSBridge" object
 * ({@code WitsJSBridge.postMessage('{"handler":"Share","method":"web","data":{...}}')}); the
 * handler is one added to this view (addJsCallback) or registered app-wide (JsBridgeRegistry).
 * Answers go back with callbackJs to the page's global function named by the call's callbackId.
 * It also carries the page's share info and reports vertical scrolling.
 */
public class WSCNWebView extends WebView {

    public interface OnScrollListener {
        void onScroll(int dy);
    }

    public static final String BRIDGE_NAME = "WitsJSBridge";

    /**
     * Searched in the order added, so the first handler added under a name wins.
     */
    private final List<JsBridgeHandler> jsCallbacks = new ArrayList<>();
    /**
     * JavascriptInterface methods run on a WebView background thread, and this handler brings both
     * bridge calls and script evaluation back to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnScrollListener onScrollListener;

    /**
     * The share fields default to empty strings rather than null.
     */
    public String shareUrl = "";
    public String shareTitle = "";
    public String shareContent = "";
    public String shareImgUrl = "";

    public WSCNWebView(Context context) {
        this(context, null);
    }

    public WSCNWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WSCNWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports only the vertical change: positive when t grows, as the content scrolls down,
        // and negative when it scrolls up.
        if (onScrollListener != null) onScrollListener.onScroll(t - oldt);
    }

    /** A handler for this page only; it wins over an app-wide handler of the same name. */
    public void addJsCallback(JsBridgeHandler handler) {
        jsCallbacks.add(handler);
    }

    JsBridgeHandler findHandler(String name) {
        for (JsBridgeHandler handler : jsCallbacks) {
            if (TextUtils.equals(handler.getName(), name)) return handler;
        }
        return JsBridgeRegistry.getInstance().get(name);
    }

    /** Runs a page message on the main thread; true when a handler took it. */
    boolean dispatch(String message) {
        try {
            // Malformed JSON is logged and the message is dropped with false.
            JSONObject json = new JSONObject(message);
            JsBridgeHandler handler = findHandler(json.optString("handler"));
            if (handler == null) return false;
            // Missing data, or data that is not an object, becomes an empty object, so handlers
            // never receive null.
            JSONObject data = json.optJSONObject("data");
            // attach is called on every dispatch, before handle, with the view the message came
            // from.
            handler.attach(this);
            handler.handle(this, json.optString("method"), data == null ? new JSONObject() : data);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Answers a page call: the page's function named {@code callbackId} gets {@code response}. */
    public void callbackJs(String callbackId, Object response) {
        if (TextUtils.isEmpty(callbackId)) return;
        // JSONObject.quote makes the id a JS string literal, and a name that is missing or not a
        // function is skipped without error. The response goes in unquoted as its toString, so a
        // JSONObject arrives as an object. Example: id cb1 and response {"ok":1} give f({"ok":1})
        // on window["cb1"].
        String script = "(function(){var f=window[" + JSONObject.quote(callbackId) + "];if(typeof f==='function'){f("
                + (response == null ? "null" : response.toString()) + ");}})()";
        // Posted even when already on the main thread, so the script runs after the current
        // message finishes.
        mainHandler.post(() -> WebViewScripts.evaluateScript(this, script));
    }

    /** Loads a downloaded page template (a file path or a URL). */
    public void loadTemplate(String template) {
        loadUrl(template.startsWith("/") ? "file://" + template : template);
    }

    /** Loads a page shipped in the app's assets, e.g. ("paidnode", "index.html"). */
    public void loadAssetPage(String dir, String file) {
        loadUrl("file:///android_asset/" + dir + "/" + file);
    }

    /** Stops the page and frees the view; it is not usable afterwards. */
    public void destroyWebView() {
        stopLoading();
        // The bridge is removed and this view's handlers are dropped; handlers in JsBridgeRegistry
        // stay.
        removeJavascriptInterface(BRIDGE_NAME);
        jsCallbacks.clear();
        // The view is detached from its parent before destroy, which is the final step.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        destroy();
    }

    private class Bridge {
        @JavascriptInterface
        public void postMessage(String message) {
            // Only posts, so the page's call returns at once with no result; any answer has to
            // come through callbackJs.
            mainHandler.post(() -> dispatch(message));
        }
    }
}
