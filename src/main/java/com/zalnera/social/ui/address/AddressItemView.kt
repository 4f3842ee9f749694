/*
 * Binds one AddressEntity to the item_address layout, with a default badge. The check is handed to
 * CheckClickListener, and the edit icon opens AddressEditActivity for this entry.
 */
package com.zalnera.social.ui.address

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.zalnera.social.R
import com.zalnera.social.bean.address.AddressEntity

import kotlinx.android.synthetic.main.item_address.view.*

class AddressItemView constructor(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {
    init {
        inflate(context, R.layout.item_address, this)
    }

    fun setData(bean: AddressEntity) {
        tv_address.text = bean.address
        tv_contact.text = "${bean.receiver}  ${bean.phone_number}"
        check_button.isChecked = bean.is_selected
        tv_def.visibility = if (bean.is_default) View.VISIBLE else View.GONE
        // Listeners are replaced on every setData, so a reused view acts on its current bean. The
        // host context must be an Activity or the cast below throws.
        check_button.setOnClickListener(CheckClickListener(bean))
        ic_edit.setOnClickListener {
            AddressEditActivity.start(context as Activity ,bean)
        }
    }
}
