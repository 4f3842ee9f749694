/*
 * Lists CircleDetail items of one type, built on the shared list-fragment base with a
 * CircleListPresenter that reports back through CircleDetailListView. The type must be set by
 * dealBundle before getPresenter runs, because the presenter is constructed with it and reading
 * the lateinit field earlier throws.
 */
package com.zalnera.social.ui.discover

import android.os.Bundle
import android.view.View
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import unnamed.BaseAdapter
import unnamed.CircleDetailAdapter2
import unnamed.CircleDetailListView
import unnamed.CircleListPresenter

class HotCircleListFragment : BaseListFragment<CircleDetail, CircleDetailListView, CircleListPresenter>(), CircleDetailListView {
    private lateinit var type:String
    companion object {
        fun newInstance(type:String): HotCircleListFragment {
            val fragment = HotCircleListFragment()
            val bundle = Bundle()
            // Stored under the same "type" key that dealBundle reads.
            bundle.putString("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun dealBundle(bundle: Bundle?) {
        // Throws if the arguments are null or the type entry is missing or not a String.
        type = bundle!!["type"] as String
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initAdapter(): BaseAdapter<CircleDetail> = CircleDetailAdapter2(activity!!)

    override fun initView(view: View) {
        super.initView(view)
        // Gives the list a white background.
        getRecyclerView().setBackgroundColor(contextColor(context, R.color.white))
    }

    override fun getPresenter() = CircleListPresenter(this, type)

}
