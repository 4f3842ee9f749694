package unnamed

import android.view.View
import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.topic.view.AbsTopicListCard

/**
 * 话题列表item的基类
 */
abstract class TopicCardHolder(itemView: View) : BaseViewHolder<TopicDetailEntity>(itemView) {
    protected var card: AbsTopicListCard
    override fun bindItemChildClick(): IntArray {
        return intArrayOf(R.id.cbLike, R.id.tvReply, R.id.ivImage, R.id.ivImage2,
                R.id.ivImage3, R.id.ll_bottom_btn, R.id.ll_topic_top,
                R.id.delete_btn)
    }

    override fun setData2(data: TopicDetailEntity) {
        // Binding is handed entirely to the card view.
        card.setData(data)
    }

    init {
        // itemView must be an AbsTopicListCard, otherwise construction throws ClassCastException.
        card = itemView as AbsTopicListCard
    }
}
