/*
 * Shows discovery categories as DiscoverTabCard rows. One shared view pool is handed to every card
 * it creates, and binding passes the category to both the holder and its card.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.zalnera.social.bean.discover.DiscoveryCategory
import com.zalnera.social.ui.discover.card.DiscoverTabCard

class DiscoverTabAdapter(ctx: Context) : BaseAdapter<DiscoveryCategory>(ctx) {
    /**
     * A single pool per adapter, so all cards given it through setPool draw recycled views from
     * the same place.
     */
    val pool = RecyclerView.RecycledViewPool()
    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): ViewBinder<*> {
        return ViewHolder(DiscoverTabCard(mContext).apply {
            setPool(this@DiscoverTabAdapter.pool)
        })
    }

    override fun onBindDataHolder(holder: ViewBinder<*>?, position: Int) {
        // Holders that are not this adapter's ViewHolder are skipped without binding.
        val h = holder as? ViewHolder ?: return
        h.setData(data[position])
    }

    /**
     * Every position reports type 1, so all rows share one view type.
     */
    override fun getItemDataType(positionInData: Int) = 1

    class ViewHolder(v: ViewProvider<DiscoveryCategory>) : ViewBinder<DiscoveryCategory>(v) {
        override fun setData(category: DiscoveryCategory?) {
            // The base class gets the category first, then the card itself is filled.
            super.setData(category)
            getProvider().setData(category)
        }
    }
}
