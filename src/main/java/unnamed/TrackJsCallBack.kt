/*
 * Registered under the name "Track"; every call, whatever its method, goes to onTrack, which
 * subclasses can override.
 */
package unnamed

import com.zalnera.android.basic.webview.widget.WSCNWebView
import org.json.JSONObject

/**
 * Bridge handler "Track": a page reports an analytics event ({"event": id}), which is logged.
 */
open class TrackJsCallBack : JsBridgeHandler() {

    /** Read progress the page last reported ({"progress": n}). */
    var readProgress: Number = 0

    init {
        name = "Track"
    }

    override fun handle(webView: WSCNWebView, method: String?, data: JSONObject) {
        onTrack(data)
    }

    open fun onTrack(jsonObject: JSONObject?) {
        (jsonObject?.opt("progress") as? Number)?.let { readProgress = it }
        // readProgress is updated above only when progress is a Number; optString returns "" for a
        // missing event, and an empty event is not logged.
        val event = jsonObject?.optString("event")
        if (!event.isNullOrEmpty()) {
            AnalyticsTracker.logEvent(event)
        }
    }
}
