/*
 * Loads the topic timeline page by page, 30 entries per request, using a cursor kept in the base
 * presenter. Results go to onDataLoaded along with the refresh flag.
 */
package unnamed

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.topic.TopicDetailEntity

class TimeLinePresenter(v: TimeLineContract.View) : TimeLineContract.Presenter(v) {

    val api = ApiClient.create(TopicListApi::class.java)

    override fun loadData(refresh: Boolean) {
        // A null cursor asks for the first page, so a refresh starts the list over.
        if (refresh) cursor = null
        api.getTimeline(cursor, 30)
                .compose(RequestTransformer<CommonList<TopicDetailEntity>>())
                .subscribeWith(object : EntitySubscriber<CommonList<TopicDetailEntity>>(getView()) {
                    // The refresh flag is passed along so onDataLoaded can tell a first page from
                    // an appended one.
                    override fun onNext(t: CommonList<TopicDetailEntity>) = onDataLoaded(t, refresh)
                })
    }

}
