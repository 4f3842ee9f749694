/*
 * Lets the user add a shipping address, edit one, or delete one. start puts an optional
 * AddressEntity into the launch bundle. initView reads it back, and its presence alone switches on
 * update mode, fills the form and adds a delete action. save checks the three fields, copies them
 * into the entity and calls update or add. Each successful request shows a toast, posts an
 * address_update SimpleMsg through MessageCenter and closes the screen.
 */
package com.zalnera.social.ui.address

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.intentTo
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.SimpleMsg
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.address.AddressEntity

import kotlinx.android.synthetic.main.activity_address_edit.*

import unnamed.AccountApi
import unnamed.ApiClient
import unnamed.RequestTransformer

class AddressEditActivity : WitsActivity() {

    val api = ApiClient.create(AccountApi::class.java)
    /**
     * Non-null only when an entity came in the launch intent, or after save has built one. delete
     * depends on it being set, which holds because the delete action is added only in that case.
     */
    var data: AddressEntity? = null
    /**
     * Decides between updateShipInfo and addShipInfo in save. It is set only from the intent, so a
     * screen opened without an entity always uses addShipInfo.
     */
    private var isUpdate = false

    companion object {
        /**
         * The key "data" must match the one initView reads. A null entity leaves the bundle empty,
         * which opens the screen in add mode.
         */
        fun start(act: Activity, entity: AddressEntity? = null) {
            val bundle = Bundle()
            if (entity != null) {
                bundle.putParcelable("data", entity)
            }
            intentTo(act, AddressEditActivity::class.java, bundle)
        }
    }


    override fun getContentViewRes(): Int {
        return R.layout.activity_address_edit
    }

    override fun initView() {
        toolbar.setToolbarTitle(this, "编辑收货地址")
        var entity = intent.getParcelableExtra<AddressEntity>("data")
        if (entity != null) {
            data = entity
            isUpdate = true
        }
        // Copied to a local val so the smart cast to non-null holds, because data is a mutable
        // property.
        val dataTemp = data
        if (dataTemp != null) {
            ed_name.setText(dataTemp.receiver)
            ed_address.setText(dataTemp.address)
            ed_phone.setText(dataTemp.phone_number)
            // The delete action is added only for an existing address. The click index is ignored,
            // so any option click deletes.
            toolbar.addActions("删除")
            toolbar.setActionColor(contextColor(this, R.color.colorAccent))
            toolbar.setOptionItemClickListener(object : WitsToolBar.OptionItemClickListener {
                override fun onOptionItemClick(view: View?, index: Int) {
                    delete()
                }
            })
            cb_def.isChecked = dataTemp.is_default
        }
        tv_save.setOnClickListener { save() }
    }

    private fun delete() {
        // On success the list is told to reload and the screen closes. The flag passed in
        // SimpleMsg is false here and true after a save.
        addDisposable(api.deleteShipInfo(data).compose(RequestTransformer()).subscribeWith(object : EntitySubscriber<String>(this) {
            override fun onNext(t: String) {
                toast(this@AddressEditActivity, "删除成功")
                MessageCenter.getInstance().post(SimpleMsg("address_update", "", false))
                finish()
            }
        }))
    }

    private fun save() {
        // The required fields are checked in order. The first empty one shows its own toast and
        // returns before data is touched or the server is called. Whitespace-only input passes,
        // because TextUtils.isEmpty only tests for length zero.
        if (TextUtils.isEmpty(ed_name.text.toString())) {
            toast(this@AddressEditActivity, "请输入收货人名")
            return
        }
        if (TextUtils.isEmpty(ed_address.text.toString())) {
            toast(this@AddressEditActivity, "请输入收货地址")
            return
        }
        if (TextUtils.isEmpty(ed_phone.text.toString())) {
            toast(this@AddressEditActivity, "请输入收货人手机号")
            return
        }

        // In add mode a fresh entity is built to hold the form values. In edit mode the passed
        // entity is changed in place.
        if (data == null) {
            data = AddressEntity()
        }
        data?.apply {
            receiver = ed_name.text.toString()
            address = ed_address.text.toString()
            phone_number = ed_phone.text.toString()
            is_default = cb_def.isChecked
        }
        // Both branches handle success the same way. Only onNext closes the screen, so a failed
        // request leaves the form open.
        if (isUpdate) {
            addDisposable(api.updateShipInfo(data).compose(RequestTransformer()).subscribeWith(object : EntitySubscriber<AddressEntity>(this) {
                override fun onNext(t: AddressEntity) {
                    toast(this@AddressEditActivity, "保存成功")
                    MessageCenter.getInstance().post(SimpleMsg("address_update", "", true))
                    finish()
                }
            }))
        } else {
            addDisposable(api.addShipInfo(data).compose(RequestTransformer()).subscribeWith(object : EntitySubscriber<AddressEntity>(this) {
                override fun onNext(t: AddressEntity) {
                    toast(this@AddressEditActivity, "保存成功")
                    MessageCenter.getInstance().post(SimpleMsg("address_update", "", true))
                    finish()
                }
            }))
        }
    }
}
