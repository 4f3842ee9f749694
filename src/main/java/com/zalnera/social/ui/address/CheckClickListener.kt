/*
 * Marks a tapped address as chosen and posts it on MessageCenter, where AddressListPresenter
 * recomputes the selection.
 */
package com.zalnera.social.ui.address

import android.view.View

import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.social.bean.address.AddressEntity

internal class CheckClickListener(private val entity: AddressEntity): View.OnClickListener {
    override fun onClick(v: View?) {
        entity.is_selected = true
        MessageCenter.getInstance().post(entity)
    }

}
