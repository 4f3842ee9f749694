/*
 * A null data becomes an empty object, so build(false, null) gives {"success":false,"data":{}}.
 */
package unnamed

import org.json.JSONObject

/**
 * The answer handed back to a page's callback: {"success": .., "data": ..}.
 */
object JsResponse {

    @JvmStatic
    fun build(success: Boolean, data: JSONObject?): JSONObject =
            JSONObject().put("success", success).put("data", data ?: JSONObject())
}
