/*
 * Turns a list of AddressEntity items into rows: each row is an AddressItemView inside a Holder,
 * which passes the entity at its position to the view.
 */
package com.zalnera.social.ui.address

import android.content.Context
import android.view.ViewGroup
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.social.bean.address.AddressEntity
import unnamed.BaseCleverHolder
import unnamed.CleverHeaderAdapter

class AddressListAdapter(ctx: Context) : CleverHeaderAdapter<AddressEntity>(ctx) {

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseCleverHolder<*> {
        // The row view takes its context from parent, so parent must not be null here.
        return Holder(AddressItemView(parent!!.context))
    }

    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
       (holder as? Holder)?.setData(getItem(position))
    }

    inner class Holder( v : AddressItemView) : BaseCleverHolder<AddressEntity>(v.setLayoutSize()) {
        override fun setData(data: AddressEntity) {
            // The base class gets the entity first, then the row view.
            super.setData(data)
            (itemView as? AddressItemView)?.setData(data)
        }
    }

}
