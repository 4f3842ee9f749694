/*
 * Serves a list of title/fragment pairs to a ViewPager through the activity's support fragment
 * manager, one page per pair.
 */
package com.zalnera.android.basic.widget.viewpager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentStatePagerAdapter
import unnamed.WitsFragment

/**
 * 一个简单的、具有暂停保存特性的 [FragmentStatePagerAdapter]
 */
open class ActivityPairPagerAdapter(
    val activity: FragmentActivity, val items: List<Pair<String, WitsFragment>>
) : FragmentStatePagerAdapter(activity.supportFragmentManager) {
    override fun getCount(): Int = items.size
    /**
     * Returns the instance already held in the list rather than building a new one.
     */
    override fun getItem(position: Int): Fragment = items[position].second
    override fun getPageTitle(position: Int): CharSequence = items[position].first
}
