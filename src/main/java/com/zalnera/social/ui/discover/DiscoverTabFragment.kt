/*
 * Discover tab fragment that lists DiscoveryCategory items through the shared list-fragment base.
 * A DiscoverTabPresenter delivers data back through CategoryListCallback, which the fragment
 * itself implements. The base calls the overridden hooks to inflate the layout, create the adapter
 * and set up views. initView adds a toolbar with a single search action and adjusts how the
 * RecyclerView draws.
 */
package com.zalnera.social.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.discover.DiscoveryCategory
import com.qualeno.robin.Router
import unnamed.BaseAdapter
import unnamed.DiscoverTabContract
import unnamed.DiscoverTabAdapter
import unnamed.DiscoverTabPresenter

class DiscoverTabFragment : BaseListFragment<DiscoveryCategory, DiscoverTabContract.CategoryListCallback, DiscoverTabPresenter>(), DiscoverTabContract.CategoryListCallback {

    companion object {
        /**
         * The fragment takes no arguments, which is why dealBundle reads nothing.
         */
        fun newInstance(): DiscoverTabFragment {
            return DiscoverTabFragment()
        }
    }

    override fun dealBundle(bundle: Bundle?) {
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_discover, container, false)
    }

    /**
     * activity!! throws if the fragment is not attached when the base asks for the adapter; the
     * empty view is created on the new adapter before it is returned.
     */
    override fun initAdapter(): BaseAdapter<DiscoveryCategory> = DiscoverTabAdapter(activity!!).also {
        it.createEmptyView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(view: View) {
        super.initView(view)

        // Assigns the lateinit toolbar; reading the field before initView runs throws
        // UninitializedPropertyAccessException.
        toolbar = view.findViewById(R.id.toolbar) as WitsToolBar
        toolbar.setShowDivider(false)
        // single search action, opens the search page
        toolbar.addActions("" + getString(R.string.icon_search))
        (toolbar.getActionItem(0) as TextView).textSize = 20f
        // Only one action, index 0, is added above, so the listener ignores pos and always opens
        // the search route.
        toolbar.setOptionItemClickListener(object : WitsToolBar.OptionItemClickListener {
            override fun onOptionItemClick(v: View?, pos: Int) {
                Router.open(activity, "wits://localhost/search/index")
            }
        })

        // With clipping off, children may draw past the list bounds and into its padding;
        // setHasFixedSize tells the list that content changes do not change its own size.
        getRecyclerView().clipChildren = false
        getRecyclerView().clipToPadding = false
        getRecyclerView().setBackgroundColor(contextColor(getHostContext(), R.color.white))
        getRecyclerView().setHasFixedSize(true)

    }

    /**
     * The presenter receives this fragment as its callback.
     */
    override fun getPresenter() = DiscoverTabPresenter(this)

    private lateinit var toolbar: WitsToolBar

}
