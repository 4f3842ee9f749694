/*
 * Lists topic entities behind a fixed header of circle cards, so adapter positions run one ahead
 * of the data. Position 0 always gets view type 6, which onCreateDataHolder maps to a
 * TopCircleHolder. That holder is bound to circleList, which setCircleList replaces and then
 * redraws. Every other position i shows the entity at data index i - 1, and the first data row
 * alone gets an extra title string when bound. Photo holders are given the shared pool from
 * poolContainer.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.circle.card.TopicStreamTopCircleCard
import com.zalnera.social.util.iRVPool

class TopicStreamAdapter(context: Context?) : BaseAdapter<TopicDetailEntity>(context) {

    var poolContainer = iRVPool()

    private var circleList: List<CircleDetail>? = null

    fun setCircleList(list: List<CircleDetail>?) {
        circleList = list
        // A full refresh, since the header and any row may change.
        this.notifyDataSetChanged()
    }

    inner class TopCircleHolder(v: View) : ViewBinder<List<CircleDetail>>(v) {

        /**
         * This cast needs the view to be a TopicStreamTopCircleCard, which onCreateDataHolder
         * supplies for type 6.
         */
        var card: TopicStreamTopCircleCard = view as TopicStreamTopCircleCard

        override fun setData2(list: List<CircleDetail>?) {
            super.setData2(list)
            this.card.setData(list)
        }

    }

    // One extra position for the top circle header
    override fun getItemCount() = mData.size + 1

    /**
     * Position 0 is checked first because getItem(0) returns null and the !! would throw.
     */
    override fun getItemViewType(i: Int) = if (i == 0) 6 else getCardType(getItem(i)!!)

    override fun onBindDataHolder(holder: BaseViewHolder<*>, i: Int) {

        // Every photo holder gets the same pool, so the views inside them can be shared between
        // rows.
        if (holder is TopicPhotoViewHolder) holder.setRecycledViewPool(poolContainer.pool)

        if (holder is TopCircleHolder) {

            holder.setData2(circleList)

        } else {

            getItem(i)?.let {

                // Position 1 is the first data item, the only one bound with the title string.
                if (i == 1) bindEntity(holder, it, "圈子动态") else bindEntity(holder, it)
            }
        }
    }

    /**
     * Position 2 reads base index 1; position 0 has no entity.
     */
    override fun getItem(i: Int): TopicDetailEntity? = if (i == 0) {
        null
    } else super.getItem(i - 1)

    override fun onCreateDataHolder(parent: ViewGroup, i: Int): BaseViewHolder<*> = when (i) {
        6 -> TopCircleHolder(TopicStreamTopCircleCard(mContext))
        else -> createViewHolder(mContext, parent, i)
    }

}
