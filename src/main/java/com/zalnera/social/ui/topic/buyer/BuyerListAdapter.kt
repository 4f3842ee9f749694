/*
 * Turns a list of User items into rows: each holder wraps a new BuyerItemView, and binding takes
 * the user at the position and passes it through the holder to that view.
 */
package com.zalnera.social.ui.topic.buyer

import android.content.Context
import android.view.ViewGroup
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.social.bean.User
import unnamed.BaseAdapter
import unnamed.ViewBinder

class BuyerListAdapter(ctx: Context) : BaseAdapter<User>(ctx) {
    override fun onCreateDataHolder(group: ViewGroup?, viewType: Int): ViewBinder<*> {
        // The parent group and viewType are not used, because every row is built the same way.
        return BuyerItemHolder(BuyerItemView(mContext))
    }

    inner class BuyerItemHolder(itemView: BuyerItemView) : ViewBinder<User>(itemView) {
        init {
            itemView.setLayoutSize()
        }

        override fun setData2(data: User) {
            super.setData2(data)
            (contentView as? BuyerItemView)?.setData(data)
        }
    }

    /**
     * Because of the safe cast, a holder of any other type is left unbound.
     */
    override fun onBindDataHolder(holder: ViewBinder<*>?, position: Int) {
        (holder as? BuyerItemHolder)?.setData2(getItem(position))
    }

    /**
     * Every position reports the same type, so all rows share one kind of holder.
     */
    override fun getItemDataType(positionInData: Int): Int {
        return 1
    }
}
