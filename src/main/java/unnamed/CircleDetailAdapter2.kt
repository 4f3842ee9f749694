/*
 * Adapter that shows each CircleDetail item as a HotListItemCard: every created holder wraps a new
 * card, and binding pushes the item at that position into the card.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.ui.discover.card.HotListItemCard

class CircleDetailAdapter2(ctx: Context) : BaseAdapter<CircleDetail>(ctx) {
    override fun onCreateDataHolder(group: ViewGroup?, i: Int): BaseCleverHolder<*> {
        return BaseCleverHolder<CircleDetail>(HotListItemCard(mContext))
    }

    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
        val view = holder?.contentView
        if(view is HotListItemCard)
            view.setData(mData[position])
    }

    override fun getItemDataType(position: Int): Int {
        // There is a single view type, so any holder can be reused for any position.
        return 1
    }

}
