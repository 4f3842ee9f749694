/*
 * The title's click is set once, at construction. On its first call with a non-null list, setData
 * builds a pager of HotCircleItemFragment pages under the given fragment's child manager and links
 * the tab strip to it. The pager's height is fixed from a row count and a dimension.
 */
package com.zalnera.social.ui.circle.tab

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import com.zalnera.social.R
import com.zalnera.social.bean.circlesquare.CircleSquareCircleCategoryNameList
import com.zalnera.social.ui.circle.mycircle.HotCircleActivity
import com.zalnera.social.ui.circle.mycircle.HotCircleItemFragment

/**
 * The square's hot circles: one tab per category, each page listing that category's circles. The
 * pager is as tall as circle_count_min rows; the title opens the full hot-circle screen.
 */
class CircleSquareHotCirclesController(val pager: ViewPager,
                                       val tabLayout: SmartTabLayout,
                                       val titleView: TextView,
                                       val activity: Activity) {

    init {
        titleView.setOnClickListener { activity.startActivity(Intent(activity, HotCircleActivity::class.java)) }
    }

    /** The pages are built on the first data; later refreshes keep them (each page reloads itself). */
    fun setData(categories: List<CircleSquareCircleCategoryNameList>?, fragment: RecommendCircleFragment, countMin: Int) {
        // A null list also returns early, so the pages wait for the first real list.
        if (categories == null || pager.adapter != null) return
        pager.layoutParams = pager.layoutParams.apply {
            // The height is countMin times the row height. For example, 3 rows of 80px give a
            // 240px pager, and a countMin of 0 gives height 0.
            height = countMin * activity.resources.getDimensionPixelSize(R.dimen.circle_square_hot_circle_item_height)
        }
        // The child fragment manager ties the pages to the hosting fragment. A null category name
        // or key becomes an empty string.
        pager.adapter = CircleFragmentsPagerAdapter(fragment.childFragmentManager,
                categories.map { Pair(it.name ?: "", HotCircleItemFragment.newInstance(it.category ?: "")) })
        // The tabs are linked only after the adapter is set, because their titles come from its
        // getPageTitle.
        tabLayout.setViewPager(pager)
    }

    class CircleFragmentsPagerAdapter(fm: FragmentManager,
                                      private val items: List<Pair<String, HotCircleItemFragment>>) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int = items.size

        /**
         * Returns the fragments built in setData; the adapter never creates pages itself.
         */
        override fun getItem(position: Int): HotCircleItemFragment = items[position].second

        override fun getPageTitle(position: Int): CharSequence = items[position].first
    }
}
