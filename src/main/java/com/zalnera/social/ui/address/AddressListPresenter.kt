/*
 * Loads the address list and tracks the selected entry by id. Results go into datas and then
 * through updateUI, which picks the selection, marks every item, pushes the list to the view and
 * posts the chosen entity on MessageCenter. The presenter also listens there: a posted
 * AddressEntity changes the selection, and an address_update SimpleMsg triggers a reload.
 */
package com.zalnera.social.ui.address

import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.SimpleMsg
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.address.AddressEntity

import unnamed.AccountApi
import unnamed.ApiClient
import unnamed.CollectionUtils
import unnamed.RequestTransformer
import unnamed.SimpleObserver

class AddressListPresenter(v: AddressCallback) : com.zalnera.android.basic.app.fragment.list.ListContract.Presenter<AddressEntity, AddressCallback>(v) {

    private var datas: List<AddressEntity>? = null
    /**
     * Zero means nothing is chosen yet. In that case updateUI falls back to the default entry, or
     * else the first entry.
     */
    private var selectId: Int = 0

    override fun loadData(refresh: Boolean) {
        addDisposable(ApiClient.create(AccountApi::class.java).getAddressList("address").compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<AddressEntity.AddressListEntity>(getView()) {
                    override fun onNext(t: AddressEntity.AddressListEntity) {
                        // Each load replaces datas outright. refresh is not read, so every call is
                        // a full reload.
                        datas = t.items
                        updateUI()
                    }
                }))
    }

    private val sb = object : SimpleObserver<AddressEntity>() {
        override fun onNext(address: AddressEntity) {
            val newSelId = address.id
            // updateUI posts the selected entity back on MessageCenter, and that post reaches this
            // observer again. This equality check stops it from looping.
            if (selectId != newSelId) {
                selectId = newSelId
                updateUI()
            }
        }
    }

    /**
     * Both subscriptions are registered at construction, before any load runs.
     */
    init {
        addDisposable(MessageCenter.getInstance().subscribe(AddressEntity::class.java, sb))
        addDisposable(MessageCenter.getInstance().subscribe(SimpleMsg::class.java, object : SimpleObserver<SimpleMsg>() {
            override fun onNext(message: SimpleMsg) {
                if (message.what == "address_update") {
                    loadData(true)
                }
            }
        }))
    }

    private fun updateUI() {
        var targetVo: AddressEntity?
        if (selectId == 0) {
            //没选中态,默认选择第一个
            selectId = datas?.firstOrNull { it.is_default }?.id ?: 0
        }
        // Example: with ids [5, 7] and 7 as the default, the result is 7. With no default it is 5.
        // An empty or null list leaves 0.
        if (selectId == 0 && !CollectionUtils.isEmpty(datas)) {
            selectId = datas!![0].id
        }

        // If selectId names an id missing from the new list, no item is marked and nothing is
        // posted, but selectId keeps its value.
        targetVo = null
        datas?.forEach {
            it.is_selected = it.id == selectId
            if (it.id == selectId) {
                targetVo = it
            }
        }

        getView()?.setData(datas)

        targetVo?.let {
            MessageCenter.getInstance().post(it)
        }

    }

}
