/*
 * Shows a list of CircleDetail items, each drawn by a DiscoverTabCircleCard that receives its item
 * through the holder's provider when bound.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.ui.discover.card.DiscoverTabCircleCard

class CircleDetailAdapter(ctx: Context) : BaseRecyclerAdapter<ViewBinder<CircleDetail>, CircleDetail>(ctx) {

    override fun bindItem(holder: ViewBinder<CircleDetail>?, position: Int) {
        holder?.getProvider()?.setData(items[position])
    }

    override fun getItemCount() = CollectionUtils.size(items)

    /**
     * viewType is ignored, so every row uses the same card type and each holder gets a new card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewBinder<CircleDetail>(DiscoverTabCircleCard(context))
}
