/*
 * Shows hot circles as a row of tabs. initView requests the list of square titles, and when the
 * response arrives, dispatchCircleTitleList creates one HotCircleItemFragment for each title,
 * using that title's category. It then gives the title and fragment pairs to a pager adapter and
 * binds the tab strip to the pager.
 */
package com.zalnera.social.ui.circle.mycircle

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.viewpager.ActivityPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleSquareTitle
import kotlinx.android.synthetic.main.activity_circle_hot.*
import unnamed.ApiClient
import unnamed.CircleApi
import unnamed.RequestTransformer
import unnamed.Route
import unnamed.WitsFragment

@Route("https://app.example/circle_list/hot")
class HotCircleActivity : WitsActivity() {
    val api by lazy { ApiClient.create(CircleApi::class.java) }

    /**
     * Pairs of tab title and fragment, kept in the order the response lists its items.
     */
    var tabs: MutableList<Pair<String, WitsFragment>> = mutableListOf<Pair<String, WitsFragment>>()
    override fun getContentViewRes() = R.layout.activity_circle_hot

    override fun initView() {
        toolbar.setToolbarTitle(this, "热门圈子")
        addDisposable(api.squareTitles.compose(RequestTransformer()).subscribe {

            dispatchCircleTitleList(it)
        })
    }

    /**
     * A null list or null items adds no tabs, but an adapter is still installed with whatever tabs
     * already holds.
     */
    private fun dispatchCircleTitleList(list: CommonList<CircleSquareTitle>?) {
        list?.items?.forEach {
            tabs.add(Pair(it.title, HotCircleItemFragment.newInstance(it.category)))
        }
        viewPager.adapter = ActivityPairPagerAdapter(this, tabs)
        tabLayout.setViewPager(viewPager)
    }
}
