/*
 * Lists picked images as PickImageHolder rows and can number them in their current display order
 * before they are handed back.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.file.WitsImageInfo
import com.zalnera.social.ui.topic.detail.holder.PickImageHolder

class ImageInfoAdapter(ctx: Context) : BaseRecyclerAdapter<ViewBinder<WitsImageInfo>, WitsImageInfo>(ctx) {

    fun getSortedItems(): List<WitsImageInfo> {
        // Changes the items in place with 1-based numbers: for three items, index 0 gets sortAt 1
        // and index 2 gets sortAt 3.
        items.forEachIndexed { index, item -> item.sortAt = (index + 1) }
        return items
    }

    override fun getItemCount(): Int {
        return BundleHelper.size(getItems())
    }

    /**
     * Any exception while binding is only printed, so one bad item does not stop the rest of the
     * list from drawing.
     */
    override fun bindItem(holder: ViewBinder<WitsImageInfo>?, position: Int) {
        try {
            holder?.getProvider()?.setData(getItem(position))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewBinder<WitsImageInfo>(PickImageHolder(context))
}
