/*
 * A JS bridge handler named WitsArticle that serves a topic's detail to the web page. It fetches
 * the topic once when created. On each "init" call it fetches the topic again, maps it through
 * ContentJsonMapper to JSON and returns it under the page's callbackId. Other function names are
 * ignored.
 */
package unnamed

import android.text.TextUtils
import com.zalnera.android.basic.extension.subscribeNext
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.webview.widget.WSCNWebView
import com.zalnera.social.bean.topic.TopicDetailEntity
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject

class TopicArticleJsCallback(val topicId: String) : JsBridgeHandler() {

    private val api: TopicLikeApi  = ApiClient.create(TopicLikeApi::class.java)
    private var entity: TopicDetailEntity? = null

    init {
        name = "WitsArticle"
        // The request starts as soon as the handler is built; its result only fills entity.
        loadTopic().subscribeNext()
    }

    private fun loadTopic(): Observable<TopicDetailEntity> {
        return api.getTopicDetail(topicId)
                .compose(RequestTransformer())
                .doOnNext { entity = it }
    }

    override fun handle(view: WSCNWebView, function: String?, args: JSONObject) {
        if (TextUtils.equals(function, "init")) {
            loadData(view, args)
        }
    }


    private fun loadData(wscnWebView: WSCNWebView, datas: JSONObject) {
        loadTopic().map(ContentJsonMapper).subscribe(object :EntitySubscriber<String>() {
            override fun onNext(t: String) {
                val callbackId = datas.optString("callbackId")
                sendResult(wscnWebView, callbackId, t)
            }
        })
    }

    fun sendResult(view:WSCNWebView, id: String, data:String) {
        try {
            // data must parse as a JSON object; if parsing fails, the error is printed and the
            // page gets no callback.
            view.callbackJs(id, JsResponse.build(true, JSONObject(data)))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
