/*
 * Shows the address list. It builds AddressListPresenter with itself as the callback, uses
 * AddressListAdapter for items, starts the first load once the view exists and reloads on refresh.
 */
package com.zalnera.social.ui.address

import android.os.Bundle
import android.view.View

import com.zalnera.social.bean.address.AddressEntity

import unnamed.BaseAdapter

class AddressListFragment : com.zalnera.android.basic.app.fragment.list.BaseListFragment<AddressEntity, AddressCallback, AddressListPresenter>(), AddressCallback {

    override fun dealBundle(bundle: Bundle?) {
    }

    override fun getPresenter(): AddressListPresenter {
        return AddressListPresenter(this)
    }


    override fun initAdapter(): BaseAdapter<AddressEntity> {
        // context!! throws if the fragment is not attached when the adapter is created.
        return AddressListAdapter(context!!)
    }

    override fun initView(view: View) {
        super.initView(view)
        // The refresh indicator is turned on by hand, since this first load does not come from a
        // swipe.
        mPresenter.loadData(true)
        refreshLayout?.isRefreshing = true
    }

    override fun onDetach() {
        // Scans for a selected entry; the result is not used further
        var isChanged = false
        for (data in adapter.data) {
            if (data.is_selected) {
                isChanged = true
                break
            }
        }
        super.onDetach()
    }

    override fun refresh() {
        super.refresh()
        mPresenter.loadData(true)
    }

}
