/*
 * Shows a purchased article course inside a WebView and connects the page's JavaScript to a
 * CurriculumArticlePresenter. getView builds the WitsWebview, and initView stores it, registers
 * the content, tracking and render JS handlers, installs the WebView clients and binds the
 * floating audio view. getData loads the paid-article template, or a bundled asset page when no
 * template name is available. The presenter answers page requests through sendToJs. Course detail
 * and content are read from the host activity only when it is a CurriculumDetailActivity. Every
 * method that touches webview depends on initView having run first.
 */
package com.zalnera.social.ui.curriculum

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.bean.IRefreshable
import com.zalnera.android.basic.extension.destroyWebView
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.android.basic.webview.widget.CachingWebViewClient
import com.zalnera.android.basic.webview.widget.WebViewScripts
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.curriculum.CourseContentInfo
import com.zalnera.social.bean.hotfix.TemplateInfo
import com.zalnera.social.bean.hotfix.TemplateType
import com.zalnera.social.ui.curriculum.widget.bindFloatAudio
import com.zalnera.social.widget.WitsWebview
import com.qualeno.robin.Router

import io.reactivex.Observable

import org.json.JSONObject

import unnamed.ContentJsCallback
import unnamed.CurriculumArticlePresenter
import unnamed.JsResponse
import unnamed.PaidDetailCallBack
import unnamed.PaidMediaJSCallBack
import unnamed.PresenterFragment
import unnamed.SimpleObserver
import unnamed.TrackJsCallBack
import unnamed.WebTrackHandler

/**
 * 已购文章课 Fragment，用 WebView 加载模版渲染内容。
 * 数据逻辑委托给 [CurriculumArticlePresenter]。
 */
class PaidArticleJsFragment : PresenterFragment<CurriculumArticlePresenter>(),
    PaidDetailCallBack, IRefreshable, CurriculumDataSource,
    WebTrackHandler.RenderCallback {

    /**
     * Built the first time trackCallback is read, so every read returns this same instance. The
     * override only forwards to the base onTrack.
     */
    private val trackCallbackDelegate: TrackJsCallBack by lazy {
        object : TrackJsCallBack() {
            override fun onTrack(jsonObject: JSONObject?) {
                super.onTrack(jsonObject)
            }
        }
    }

    /**
     * Assigned in initView from the view that getView returned. Reading it before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webview: WitsWebview
    /**
     * Wall-clock milliseconds recorded when initView runs.
     */
    var readStartTime: Long = 0L

    // ────────────────────────────────────────────
    //  页面生命周期
    // ────────────────────────────────────────────
    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The context!! call throws if the fragment is not attached. The plain WebViewClient is
        // replaced by the caching client in setupWebView.
        val webview = WitsWebview(context!!)
        webview.webViewClient = WebViewClient()
        webview.setLayoutSize()
        return webview
    }

    override fun initView(contentView: View) {
        // This cast only succeeds for the WitsWebview created in getView. Any other view throws
        // ClassCastException.
        webview = contentView as WitsWebview
        // The second argument is null when the host activity does not implement PremiumCallBack.
        webview.addJsCallback(ContentJsCallback(presenter, activity as? PaidMediaJSCallBack.PremiumCallBack))
        webview.addJsCallback(trackCallback)
        webview.addJsCallback(WebTrackHandler(this))
        setupWebView()
        webview.bindFloatAudio()
        readStartTime = System.currentTimeMillis()
    }

    override fun setUserVisible(visible: Boolean) {
    }

    override fun onRendered() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val bundle = arguments
        bundle?.getString("content_id")
        bundle?.getString("course_id")
        // Called after super.onDestroyView. The webview field still points at the destroyed view
        // afterwards.
        webview.destroyWebView()
    }

    // ────────────────────────────────────────────
    //  WebView 配置
    // ────────────────────────────────────────────
    private fun setupWebView() {
        // Returning true marks every console message as handled, so the WebView does not log page
        // console output.
        webview.webChromeClient = ConsoleSilencingChromeClient()
        webview.webViewClient = object : CachingWebViewClient() {
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                // Uses the fragment's webview field, not the webView parameter passed to this
                // callback.
                webview.visibility = View.VISIBLE
            }

            // This request-based overload is used on Lollipop and later, and the String overload
            // below covers older versions. Both return true, so the WebView itself never navigates
            // and every link goes to Router.open.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // 链接统一交给路由处理，不在 WebView 内跳转
                Router.open(request.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 链接统一交给路由处理，不在 WebView 内跳转
                Router.open(url)
                return true
            }
        }
    }

    private class ConsoleSilencingChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }
    }

    override fun onPause() {
        // WebView.pauseTimers is process-wide and pauses JavaScript timers for all WebViews.
        // onResume undoes these two calls in reverse order.
        webview.onPause()
        webview.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview.resumeTimers()
        webview.onResume()
    }

    // ────────────────────────────────────────────
    //  Presenter 工厂
    // ────────────────────────────────────────────
    override fun createPresenter(): CurriculumArticlePresenter {
        // A missing argument becomes an empty string, so the presenter always receives non-null
        // ids.
        val contentId = arguments?.getString("content_id") ?: ""
        val courseId = arguments?.getString("course_id") ?: ""
        return CurriculumArticlePresenter(contentId, courseId, this)
    }

    // ────────────────────────────────────────────
    //  CurriculumDataSource 实现
    // ────────────────────────────────────────────
    override fun getCourseDetail(): CourseDetailEntity? {
        (context as? CurriculumDetailActivity)?.let { return it.getCourseDetail() }
        // Null is returned whenever the context is not a CurriculumDetailActivity.
        return null
    }

    override fun getCourseContent(): CourseContentInfo? {
        (context as? CurriculumDetailActivity)?.let { return it.getCourseContent() }
        return null
    }

    // ────────────────────────────────────────────
    //  页面回调
    // ────────────────────────────────────────────
    override fun closeCurriculumDetail() {
        (context as? CurriculumDetailActivity)?.scrollSeek()
    }

    /**
     * Presenter → JS 响应：把数据序列化成 JSON 后回传给指定的 JS 回调。
     */
    override fun <T> sendToJs(callback: String?, data: T) {
        // Data is serialized by fastjson and reparsed into an org.json JSONObject. For example, an
        // object with title "x" becomes {"title":"x"}. A value that does not serialize to a JSON
        // object, such as a list, makes the JSONObject constructor throw. The response is always
        // built with the success flag set to true.
        val response = JsResponse.build(true, JSONObject(JSON.toJSONString(data)))
        webview.callbackJs(callback, response)
    }

    override fun apiError(code: Int, msg: String?): Boolean {
        // Returns false for every code and message.
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        return false
    }

    // ────────────────────────────────────────────
    //  刷新
    // ────────────────────────────────────────────
    override fun onRefresh() {
        // onRefresh and refresh both take the same reloadContent path.
        reloadContent()
    }

    override fun refresh() {
        reloadContent()
    }

    // ────────────────────────────────────────────
    //  已购模版加载流程
    //
    //  取到模版文件名时加载模版；
    //  文件名为空或出错时加载内置页面。
    // ────────────────────────────────────────────
    override fun getData() {
        val contentId = arguments?.getString("content_id", "") ?: ""
        presenter.id = contentId
        // Without a scheduler, this single emission runs synchronously on the calling thread. The
        // map turns a null template name into an empty string, which onNext treats the same as a
        // missing template.
        Observable.just(TemplateType.PAIDARTILE)
            .map { TemplateInfo.index(it) ?: "" }
            .subscribe(object : SimpleObserver<String>() {
                override fun onNext(fileName: String) {
                    if (!TextUtils.isEmpty(fileName)) {
                        webview.loadTemplate(fileName)
                    } else {
                        loadFallbackPage()
                    }
                }

                // An exception thrown by TemplateInfo.index lands here, so the page still gets the
                // bundled fallback.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadFallbackPage()
                }
            })
    }

    private fun loadFallbackPage() {
        webview.loadAssetPage("paidnode", "index.html")
    }

    /**
     * 重新设置文章 id，并通知 JS 数据已变化。
     */
    fun reloadContent() {
        // Uses the same empty-string default as getData, so both paths give the presenter an
        // identical id.
        val contentId = arguments?.getString("content_id", "") ?: ""
        presenter.id = contentId
        // Unlike getData this does not reload the page. It resets the id and then asks the
        // already-loaded JS to fetch the data again, so it needs a page that defines this
        // function.
        WebViewScripts.evaluateScript(webview, "window.__YutaNotifyDataChange()")
    }

    /**
     * Exposes the lazy delegate, so initView registers the same instance that later reads return.
     */
    val trackCallback: TrackJsCallBack
        get() = this.trackCallbackDelegate
}
