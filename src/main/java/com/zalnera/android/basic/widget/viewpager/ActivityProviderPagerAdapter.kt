/*
 * Builds every page fragment up front by calling provider once per key index, then serves them
 * through the activity's fragment manager, titling page i with keys[i].
 */
package com.zalnera.android.basic.widget.viewpager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentStatePagerAdapter
import unnamed.WitsFragment

class ActivityProviderPagerAdapter(
    val activity: FragmentActivity,
    val keys: List<String>,
    val provider: (Int) -> WitsFragment
) : FragmentStatePagerAdapter(activity.supportFragmentManager) {
    val fragments = Array(keys.size, provider)
    override fun getCount(): Int = keys.size
    override fun getItem(position: Int): Fragment = fragments[position]
    override fun getPageTitle(position: Int): CharSequence? = keys[position]
}
