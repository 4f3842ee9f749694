/*
 * Base holder for topic list items. The item view must be an AbsTopicListCard, which receives each
 * TopicDetailEntity. The holder also supplies the child view ids used for item-child clicks.
 */
package unnamed

import android.view.View
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.topic.view.AbsTopicListCard

/**
 * 话题列表item的基类
 */
abstract class TopicCardHolder(itemView: View) : ViewBinder<TopicDetailEntity>(itemView) {
    protected var card: AbsTopicListCard
    override fun bindItemChildClick(): IntArray {
        return intArrayOf(R.id.content_textView, R.id.menu_btn, R.id.fav_btn_root, R.id.collect_btn_root,
                R.id.share_btn_root, R.id.question_header_view, R.id.know_answer_root,
                R.id.user_header)
    }

    override fun setData2(data: TopicDetailEntity) {
        card.setData(data)
    }

    init {
        // Throws ClassCastException when the holder is built over any other view type.
        card = itemView as AbsTopicListCard
    }
}
