/*
 * Sets up an embedded web view for app pages and decides where each link opens. Construction
 * applies the web settings, then installs a chrome client and a view client that share this view's
 * state. The chrome client passes each page title to the registered callback. The view client
 * records the finished page's address in mCurrentUrl, and later link decisions read it. Links that
 * leave the original or current page go to the app router, an in-app activity or another app
 * instead.
 */
package com.zalnera.social.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.media.MediaPlayer
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.webview.widget.WSCNWebView
import com.zalnera.social.ui.topic.detail.ThirdUriActivity
import com.qualeno.robin.Router
import unnamed.ShareProvider
import unnamed.ToastUtil

class WitsWebview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : WSCNWebView(context, attrs, defStyleAttr), ShareProvider {
    /**
     * Address of the last page that finished loading; it stays null until the first page finishes,
     * so the current-page check in shouldOverrideUrlLoading is skipped until then.
     */
    private var mCurrentUrl: String? = null
    private var callBack: WitsWebViewCallBack? = null
    /**
     * Both clients are lazy and first built when init assigns them; as inner classes they read
     * callBack, mCurrentUrl and context of this view.
     */
    private val appWebViewClient: AppWebViewClient by lazy { AppWebViewClient(this) }
    private val appChromeClient: AppWebChromeClient by lazy { AppWebChromeClient() }

    override fun ShareUrl(): String {
        return shareUrl
    }

    override fun ShareTitle(): String {
        return shareTitle
    }

    override fun ShareContent(): String {
        return shareContent
    }

    override fun ShareImgUrl(): String {
        return shareImgUrl
    }

    init {
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        // Appends the app token to the platform default agent, so every request carries both.
        settings.userAgentString = settings.userAgentString + " wits/3.4.0.4"
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        // Remote debugging of page contents is turned on only on KitKat or later, and only when
        // the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        settings.blockNetworkImage = false
        setLayerType(View.LAYER_TYPE_NONE, null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }

        webViewClient = appWebViewClient
        webChromeClient = appChromeClient

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = false
        }

        settings.javaScriptEnabled = true

    }


    private val userAgent: String
        get() {
            val userAgent = "Mozilla/5.0 (Android;) AppleWebKit/534.13 (KHTML, like Gecko) Version/4.0 Safari/534.13 wits/3.4.0.4"
            Logger.log("WitsWebview", userAgent)
            return userAgent
        }

    /** Whether the share title and link of the page are known. */
    fun hasShareInfo(): Boolean = !TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareTitle)

    /** The page gave no share title or link: those of the page shown (its title, its address) are used. */
    fun requestShareInfo() {
        // Each field is filled only when empty, so values the page supplied are kept; a null
        // address or title becomes an empty string, which leaves hasShareInfo false.
        if (TextUtils.isEmpty(shareUrl)) shareUrl = url ?: ""
        if (TextUtils.isEmpty(shareTitle)) shareTitle = title ?: ""
    }

    fun setCallBack(callBack: WitsWebViewCallBack) {
        // Only one callback is held; a later call replaces the earlier one.
        this.callBack = callBack
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    interface WitsWebViewCallBack {
        /**
         * 获取webview的title
         *
         * @param tilte
         */
        fun onTitleReceived(tilte: String)
    }


    private inner class AppWebChromeClient : WebChromeClient(), MediaPlayer.OnCompletionListener {

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // A title reaches the callback only if one was set before the page reported it.
            callBack?.onTitleReceived(title)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // 拦截控制台消息，不再输出
            return true
        }

        override fun onCompletion(mp: MediaPlayer) {
        }
    }

    private inner class AppWebViewClient(view: WebView) : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            mCurrentUrl = url
            Logger.log("----url-----", "current: " + mCurrentUrl)
            requestFocus(View.FOCUS_DOWN)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // 证书校验失败时交由默认处理（取消加载）
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.log("----url-----", "original:" + originalUrl)
            Logger.log("----url-----", url)
            Logger.log("----url-----", "current: " + mCurrentUrl)
            // Returning false lets the web view load the address itself; with no original address
            // there is nothing to compare, so every link loads here.
            if (TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(url)) {
                return false
            }
            if (!TextUtils.isEmpty(url) && url.contains(originalUrl)){
                // 跟进页面
                return false
            }

            // Links that contain the last finished page's address are passed to the base client's
            // default decision.
            if (!TextUtils.isEmpty(mCurrentUrl) && !TextUtils.isEmpty(url) && url.contains(mCurrentUrl!!)) {
                return super.shouldOverrideUrlLoading(view, url)
            }

            val uri = Uri.parse(url)
            try {
                val scheme = uri.scheme
                // Web links go to the app router first; when the router does not take the address,
                // the in-app page activity opens it.
                if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                    if (!Router.open(context, url)) {
                        ThirdUriActivity.start(context, url)
                    }
                } else {
                    // Other schemes go out as a browsable view intent with component and selector
                    // cleared, so it resolves by address and category alone.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    context.startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                // Thrown when no installed app handles the link; the user sees a toast and the
                // link still counts as handled.
                ToastUtil.show("未找到打开方式，请检查您是否安装对应的app", Gravity.NO_GRAVITY)
            } catch (e: NullPointerException) {
                // 暂未处理
            }

            // True tells the web view not to load the address itself, because it was handed off
            // elsewhere.
            return true
        }

    }

}
