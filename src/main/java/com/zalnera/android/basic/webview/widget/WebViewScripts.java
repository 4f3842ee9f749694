/*
 * Runs a JavaScript string in a WebView: evaluateJavascript without callback from API 22, else a
 * javascript: URL.
 */
package com.zalnera.android.basic.webview.widget;

import android.os.Build;
import android.webkit.WebView;

public class WebViewScripts {

    public static void evaluateScript(WebView webView, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(String.format("javascript:%s", script));
        }
    }
}
