/*
 * Handles JavaScript bridge events for the handler named WebView. handle compares the event string
 * and sends it to the open, close, closeAll, load or cookie handler, each of which reads its
 * arguments from the event's JSON data. Opening goes either to the browser activity or to the app
 * router, and closing finishes the hosting activity. Cookies are set only when their domain
 * matches the host of the page.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalnera.android.basic.webview.widget.WSCNWebView;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;
import com.qualeno.robin.Router;

import org.json.JSONObject;

import java.util.Locale;

public class WebViewBridge extends JsBridgeHandler {

    public WebViewBridge() {
        name = "WebView";
    }

    private void open(WSCNWebView webView, JSONObject data) {
        String url = data.optString("url");
        String ag = "";
        // A missing url gives an empty string from optString. The agent value browser sends the
        // URL to ThirdUriActivity, and any other value sends it to Router.open.
        if (data.has("agent")) {
            ag = data.optString("agent");
        }
        if (TextUtils.equals(ag, "browser")) {
            ThirdUriActivity.Companion.start(webView.getContext(), url);
            return;
        }
        Router.open(webView.getContext(), url);
    }

    private void close(WSCNWebView webView, JSONObject data) {
        // close and closeAll both only finish the hosting activity; the web view and data are not
        // used.
        getActivity().finish();
    }

    private void closeAll(WSCNWebView webView, JSONObject data) {
        getActivity().finish();
    }

    private void load(WSCNWebView webView, JSONObject data) {
        String url = data.optString("url");
        webView.loadUrl(url);
    }

    private void setCookie(JSONObject data) {
        CookieSyncManager.getInstance().sync();
        CookieManager cookieManager = CookieManager.getInstance();
        // Turns cookie acceptance on, then stores the cookie string under the domain taken from
        // the data.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(data.optString("domain"), data.optString("cookie"));
    }

    /**
     * Accepts the domain either as a URL or as a bare host, removes one leading dot, and compares
     * without regard to case. The page host must equal the domain or end with a dot followed by
     * it. For example, page host m.site matches .site and SITE, but msite does not.
     */
    private static boolean isPageDomain(String pageUrl, String domain) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        String host = Uri.parse(domain).getHost();
        // Parsing a bare host such as site gives no host, so the raw string is used instead.
        if (host == null) {
            host = domain;
        }
        if (host.startsWith(".")) {
            host = host.substring(1);
        }
        // An empty page URL or domain, a page URL without a host, or a domain that is only a dot
        // never matches.
        if (pageHost == null || host.isEmpty()) {
            return false;
        }
        pageHost = pageHost.toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        return pageHost.equals(host) || pageHost.endsWith("." + host);
    }

    @Override
    public void handle(WSCNWebView webView, String event, JSONObject data) {
        // Each event is tested on its own rather than in an else chain; because the names are
        // distinct, at most one handler runs.
        if (TextUtils.equals(event, "open")) {
            open(webView, data);
        }

        if (TextUtils.equals(event, "close")) {
            close(webView, data);
        }

        if (TextUtils.equals(event, "closeAll")) {
            closeAll(webView, data);
        }

        if (TextUtils.equals(event, "load")) {
            load(webView, data);
        }
        // Cookie events are applied only when their domain belongs to the page currently loaded in
        // this WebView.
        if (TextUtils.equals(event, "cookie") && isPageDomain(webView.getUrl(), data.optString("domain"))) {
            setCookie(data);
        }
    }
}
