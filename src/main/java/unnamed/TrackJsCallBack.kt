package unnamed

import com.zalnera.android.basic.webview.widget.WSCNWebView
import org.json.JSONObject

/**
 * Bridge handler "Track": a page reports an analytics event ({"event": id}), which is logged.
 */
open class TrackJsCallBack : JsBridgeHandler() {

    init {
        name = "Track"
    }

    override fun handle(webView: WSCNWebView, method: String?, data: JSONObject) {
        onTrack(data)
    }

    open fun onTrack(jsonObject: JSONObject?) {
        val event = jsonObject?.optString("event")
        if (!event.isNullOrEmpty()) {
            AnalyticsTracker.logEvent(event)
        }
    }
}
