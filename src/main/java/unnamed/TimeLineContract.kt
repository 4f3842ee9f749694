/*
 * Pairs a list presenter and list view contract, both typed to TopicDetailEntity items.
 */
package unnamed

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.social.bean.topic.TopicDetailEntity

interface TimeLineContract {

    abstract class Presenter(v: View) : ListContract.Presenter<TopicDetailEntity, View>(v)

    interface View : ListContract.View<TopicDetailEntity>
}
