package unnamed

import org.json.JSONObject

/**
 * What a paid content page asks of its screen (see ContentJsCallback).
 */
class PaidMediaJSCallBack private constructor() {

    interface PremiumCallBack {
        /** The page's buy button. */
        fun onPayClick()

        /** Play the video of args ("src"), shown [height] high. */
        fun onVideoPlay(args: JSONObject, height: Int)

        /** Play the content's audio (args "src"). */
        fun onAudioPlay(args: JSONObject)
    }
}
