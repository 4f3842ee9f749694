/*
 * Shows one category's circles in a paged, clickable list. newInstance stores the category in the
 * arguments, and category reads it lazily. initView connects a CircleListPager to a
 * MultiRecyclerHelper with one registered view type, and the pager reads api and category back
 * from this fragment. getData starts the helper. A click opens the circle route using the id of
 * the item at the clicked position. The pager is disposed when the view or the fragment is
 * destroyed.
 */
package com.zalnera.social.ui.circle.mycircle

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.circlesquare.CircleSquareCirclesCategoryEntity
import com.qualeno.robin.Router
import unnamed.ClickGuard
import unnamed.CircleApi
import unnamed.ApiClient
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.PagedDataAdapter
import unnamed.ViewTypeRegistry
import unnamed.WitsFragment

class HotCircleItemFragment : WitsFragment(), ItemClickListener {
    companion object {
        fun newInstance(category: String): HotCircleItemFragment {
            val bundle = Bundle().apply {
                putString("category", category)
            }
            val fragment = HotCircleItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * helper stays null until initView runs, so a call before then does nothing.
     */
    override fun getData() {
        helper?.start()
    }

    /**
     * Empty when arguments or the key are missing. It is read once, on first access, so later
     * changes to arguments are not seen.
     */
    val category: String by lazy {
       arguments?.getString("category") ?: ""
    }

    val api by lazy { ApiClient.create(CircleApi::class.java) }

    lateinit var refreshLayout: WitsRefreshLayout

    lateinit var recyclerView: RecyclerView

    private var helper: MultiRecyclerHelper<CircleSquareCirclesCategoryEntity.ItemsBean>? = null

    private var loader: PagedDataAdapter<CircleSquareCirclesCategoryEntity.ItemsBean>? = null

    override fun onItemClick(view: View?, position: Int) {
        // Rapid repeated clicks are dropped before any route opens.
        if (ClickGuard.isFastClick()) {
            return
        }
        // If loader or the item is null, the template writes the text null into the route instead
        // of an id.
        Router.open(activity, "wits://localhost/circles/${loader?.getItem(position)?.id}")
    }

    override fun onItemChildClick(view: View?, position: Int) {

    }

    override fun initView(view: View) {
        // The !! makes a layout without these ids throw here, during view setup.
        refreshLayout = view.findViewById<WitsRefreshLayout>(R.id.refresh_layout)!!
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.setBackgroundColor(contextColor(context, R.color.white))
        val builder = MultiRecyclerHelper.Builder<CircleSquareCirclesCategoryEntity.ItemsBean>()
        builder.setItemClickListener(this)
        // The pager holds this fragment and reads api and category from it on each page request.
        loader = CircleListPager(refreshLayout, this)
        builder.dataAdapter = loader
        val registry = ViewTypeRegistry().apply {
            // Only view type 0 is registered, and it is bound by HotCircleViewHolder.
            register(0, HotCircleViewHolder::class.java)
        }

        builder.viewTypeRegistry = registry
        helper = builder.build().attachTo(recyclerView)
    }

    override fun onDestroy() {
        super.onDestroy()
        loader?.dispose()
    }

    override fun onDestroyView() {
        loader?.dispose()
        super.onDestroyView()
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_recyclerview, container, false)
    }
}
