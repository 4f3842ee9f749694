/*
 * Renders one discovery category as a card with a title, a "more" link and a horizontal list of
 * circles. initView finds the views and builds the list and its adapter, and setData then fills
 * them. setData needs initView to have run first, because it writes to the lateinit fields.
 * setPool lets several cards share one recycled view pool and also needs initView first.
 */
package com.zalnera.social.ui.discover.card

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.discover.DiscoveryCategory
import com.qualeno.robin.Router
import unnamed.CircleDetailAdapter
import unnamed.ViewProvider

class DiscoverTabCard(ctx: Context) : ViewProvider<DiscoveryCategory>(ctx) {
    private lateinit var categoryView: TextView
    private lateinit var moreView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CircleDetailAdapter
    override fun initView(view: View) {
        categoryView = view.findViewById(R.id.tvCategory)
        moreView = view.findViewById(R.id.tvMore)
        recyclerView = view.findViewById(R.id.rv)

        // Turning nested scrolling off keeps this horizontal list out of the parent's
        // nested-scroll handling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        // A transparent 10 dp divider only adds spacing between the list items.
        recyclerView.addItemDecoration(ItemDecorations.DividerBuilder(mContext)
                .color(context.contextColor(R.color.transparent))
                .size(context.dip2px(10f))
                .build())
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = CircleDetailAdapter(context)
        // Passing true to swapAdapter recycles any views bound by an earlier adapter before the
        // new one takes over.
        recyclerView.swapAdapter(adapter, true)
        // The card fills the parent's width, and its height follows its content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The "more" label is followed by the arrow icon string from the resources.
        moreView.text = "查看更多" + context.getString(R.string.icon_arrow_right)
    }

    override fun getLayoutRes(): Int = R.layout.card_tab_category

    override fun setData(data: DiscoveryCategory?) {
        data?.let { category ->
            categoryView.text = category.category_cn
            // The listener is replaced on each bind, so it always opens the route for the latest
            // category.
            moreView.setOnClickListener {
                // The English and Chinese category names go straight into the path as two
                // segments, with no encoding here.
                Router.open(context, "wits://localhost/discover/hot/${category.category_en}/${category.category_cn}")
            }
            // Skip rebinding when the adapter already holds these items
            if (adapter.getItems() != category.items) {
                // Passing true to the adapter's update is a flag of CircleDetailAdapter.
                adapter.updateItems(category.items, true)
            }

        }

    }

    fun setPool(pool: RecyclerView.RecycledViewPool) {
        if (recyclerView != null) {
            recyclerView.setRecycledViewPool(pool)
        }
    }


}
