/*
 * Each row holder wraps a new TopicResultCard, and binding passes the row's TopicResult into that
 * card.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.search.TopicResultList
import com.zalnera.social.ui.search.card.TopicResultCard

/**
 * Topics found by a search, one TopicResultCard a row.
 */
class TopicResultAdapter(context: Context) : BaseAdapter<TopicResultList.TopicResult>(context) {

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> = TopicResultHolder(TopicResultCard(mContext))

    override fun onBindDataHolder(holder: BaseViewHolder<*>?, position: Int) {
        (holder as? TopicResultHolder)?.setData(mData[position])
    }

    class TopicResultHolder(card: TopicResultCard) : BaseCleverHolder<TopicResultList.TopicResult>(card.apply {
        /**
         * A view made in code has no layout params, so the width is set to fill the row and the
         * height to wrap the card.
         */
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }) {
        override fun setData(data: TopicResultList.TopicResult?) {
            super.setData(data)
            // super runs first; the card is updated only for non-null data and otherwise keeps its
            // previous content.
            data?.let { (itemView as TopicResultCard).setData(it) }
        }
    }
}
