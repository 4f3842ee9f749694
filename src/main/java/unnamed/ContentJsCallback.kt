/*
 * The handler is registered under the name set in init, and handle picks the action by method
 * name, ignoring any other name.
 */
package unnamed

import com.zalnera.android.basic.webview.widget.WSCNWebView
import org.json.JSONObject

/**
 * Bridge handler "WitsContent" of a bought content's page: "init" asks for the course and the
 * content (answered to the data's callbackId), "loaded" says the content is shown, "pay",
 * "playVideo" and "playAudio" are handed to the screen.
 */
class ContentJsCallback(private val presenter: CurriculumArticlePresenter,
                        private val listener: PaidMediaJSCallBack.PremiumCallBack?) : JsBridgeHandler() {

    init {
        name = "WitsContent"
    }

    override fun handle(webView: WSCNWebView, method: String?, data: JSONObject) {
        // Missing fields read as empty values: optString gives "" for an absent callbackId, and
        // optInt gives 0 for an absent height. The pay and play calls are dropped when no listener
        // was given, and "loaded" is dropped when the presenter has no view.
        when (method) {
            "init" -> presenter.loadData(data.optString("callbackId"))
            "loaded" -> presenter.view?.closeCurriculumDetail()
            "pay" -> listener?.onPayClick()
            "playVideo" -> listener?.onVideoPlay(data, data.optInt("height"))
            "playAudio" -> listener?.onAudioPlay(data)
        }
    }
}
