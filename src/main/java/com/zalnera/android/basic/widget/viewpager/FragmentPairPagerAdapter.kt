/*
 * Serves title/fragment pairs to a ViewPager through the given fragment's child fragment manager,
 * so the pages are nested in that fragment; page i shows items[i].
 */
package com.zalnera.android.basic.widget.viewpager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import unnamed.WitsFragment

/**
 * 一个简单的、具有暂停保存特性的 [FragmentStatePagerAdapter]
 */
class FragmentPairPagerAdapter(
    val fragment: Fragment,
    val items: List<Pair<String, WitsFragment>>
) : FragmentStatePagerAdapter(fragment.childFragmentManager) {
    override fun getCount(): Int = items.size
    override fun getItem(position: Int): Fragment = items[position].second
    override fun getPageTitle(position: Int): CharSequence = items[position].first
}
