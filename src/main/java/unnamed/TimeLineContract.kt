package unnamed

import com.zalnera.android.basic.app.fragment.list.contract.BaseListPresenter
import com.zalnera.android.basic.app.fragment.list.contract.BaseListView
import com.zalnera.social.bean.topic.TopicDetailEntity

/**
 * Pairs the timeline list presenter and view, both over TopicDetailEntity items.
 */
interface TimeLineContract {

    abstract class Presenter(v: View) : BaseListPresenter<TopicDetailEntity, View>(v)

    interface View : BaseListView<TopicDetailEntity>
}
