/*
 * Lays out topic timeline entries and picks a card for each entry from a view type that packs two
 * facts. The ones digit marks a question. Adding PREMIUM_VIEW_OFFSET marks an image topic whose
 * image may be shown. onCreateDataHolder unpacks both facts to choose the card class and to call
 * showImg.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.message.card.AbsTimeLineCard
import com.zalnera.social.ui.message.card.QuoraTimelineCard
import com.zalnera.social.ui.message.card.TopicTimeLineCard

class TimeLineAdapter(val ctx : Context) : BaseAdapter<TopicDetailEntity>(ctx) {

    companion object {
        const val QUESTION_VIEW_TYPE = 1
        const val PREMIUM_VIEW_OFFSET = 10
    }

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        val card: TopicTimeLineCard
        // For example, type 11 gives premium true and realType 1, so a QuoraTimelineCard with its
        // image shown; type 10 gives a TopicTimeLineCard with its image shown.
        val premium = viewType >= PREMIUM_VIEW_OFFSET
        val realType = viewType % PREMIUM_VIEW_OFFSET
        if (realType == QUESTION_VIEW_TYPE) {
            card = QuoraTimelineCard(mContext)
        } else {
            card = TopicTimeLineCard(mContext)
        }
        card.showImg(premium)
        return TimeLineHolder(card)
    }

    override fun onBindDataHolder(holder: BaseViewHolder<*>?, position: Int) {
        if (holder is TimeLineHolder) {
            holder.setData(mData[position])
        }
    }

    // View type: 1 for questions, 0 otherwise, plus 10 for image topics that may be shown
    override fun getItemDataType(positionInData: Int): Int {
        val entity = mData[positionInData]
        val isQuestion = if (entity.isQuestion()) QUESTION_VIEW_TYPE else 0
        // An image topic counts here when it is premium or needs no payment.
        val isPremium = if (entity.type == "image" && (entity.is_premium || !entity.need_pay)) PREMIUM_VIEW_OFFSET else 0
        return isQuestion + isPremium
    }


    internal class TimeLineHolder(val view: AbsTimeLineCard) : BaseViewHolder<TopicDetailEntity>(view) {
        init {
            // Cards fill the row width and fit their height to their content.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        override fun setData(item: TopicDetailEntity?) {
            super.setData(item)
            if (item != null) {
                view.setData(item)
            }
        }

    }
}
