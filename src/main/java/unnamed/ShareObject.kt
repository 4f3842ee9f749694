/*
 * Collects share details for a WebView page and is registered with the page's script as share_obj.
 * share(), also reached through a(), runs script that reads the page's share meta and link tags
 * and hands each value to the @JavascriptInterface methods. Those methods store the value and
 * return this, so the script can chain the next call. The ShareInfo2 accessors read the stored
 * fields, falling back to empty or default text while a field is null.
 */
package unnamed

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView

class ShareObject(private val mWebView: WebView) : ShareInfo2 {
    override fun a() {
        share()
    }

    private var content: String? = null
    private var imgUrl: String? = null
    private var title: String? = null
    private var shareUrl: String? = null
    var isHasContent: Boolean = false

    init {
        mWebView.addJavascriptInterface(this, "share_obj")
    }

    fun setContent(content: String?) {
        this.content = content
    }

    override fun b(): String {
        return imgUrl ?: ""
    }

    override fun c(): Boolean {
        return isHasContent
    }

    override fun d(): String {
        return content ?: "我在「思享汇-Demo」发表了一篇长文章"
    }

    override fun e(): String {
        return shareUrl ?: ""
    }

    override fun f(): String {
        return title ?: "思享汇-Demo"
    }

    companion object {
        private val DEFAULT_CONTENT = "邀请你参与#思享汇-Demo#的话题讨论"
        private val DEFAULT_TITLE = "思享汇-Demo"
    }

    fun setImgUrl(imgUrl: String?) {
        this.imgUrl = imgUrl
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setShareUrl(shareUrl: String?) {
        this.shareUrl = shareUrl
    }

    @JavascriptInterface
    fun getContent(content: String): ShareObject {
        this.isHasContent = true
        // An empty page value becomes DEFAULT_CONTENT, so once the page calls this, content is
        // non-null and d()'s separate fallback text no longer shows; isHasContent stays true until
        // reset().
        this.content = if (TextUtils.isEmpty(content)) DEFAULT_CONTENT else content
        return this
    }

    @JavascriptInterface
    fun getImgUrl(imgUrl: String): ShareObject {
        this.imgUrl = imgUrl
        return this
    }

    @JavascriptInterface
    fun getShareUrl(shareUrl: String): ShareObject {
        this.shareUrl = shareUrl
        return this
    }

    @JavascriptInterface
    fun getTitle(title: String): ShareObject {
        this.title = if (TextUtils.isEmpty(title)) DEFAULT_TITLE else title
        return this
    }

    fun getContent2(): String? {
        return content
    }

    fun getImgUrl2(): String? {
        return imgUrl
    }

    fun getTitle2(): String? {
        return title
    }

    fun getShareUrl3(): String? {
        return shareUrl
    }

    fun share() {
        // The calls run in the order title, content, image href, share URL.
        mWebView.loadUrl(
                "javascript:window.share_obj.getTitle(document.querySelector(\"meta[name='wits-share-title']\").content)" + ".getContent(document.querySelector(\"meta[name='wits-share-content']\").content)" + ".getImgUrl(document.querySelector(\"link[rel='wits-share-image']\").href)" + ".getShareUrl(document.querySelector(\"meta[name='wits-share-url']\").content);"
        )
    }

    fun reset() {
        isHasContent = false
    }
}
