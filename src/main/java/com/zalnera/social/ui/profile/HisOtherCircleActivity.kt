/*
 * Shows another user's circles as three swipeable tabs, with a tab strip bound to a ViewPager.
 * Each tab is a HisOtherFragment built from the same user id and a type of 1, 2 or 3. The list of
 * tabs is lazy and reads user_id, so it must not be touched until initView has read the id from
 * the intent.
 */
package com.zalnera.social.ui.profile

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.toTriple
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import com.zalnera.social.R
import unnamed.HisOtherFragment
import unnamed.Route

@Route("wits://localhost/hisother_circle_activity")
class HisOtherCircleActivity : WitsActivity() {


    /**
     * The first element of each Triple is an index; the pager uses only the title and the
     * fragment.
     */
    private val items: List<Triple<Int, String, Fragment>> by lazy {
        listOf(
                (0 to "TA创建的").toTriple(HisOtherFragment.newInstance(user_id, 1)),
                (1 to "TA加入的").toTriple(HisOtherFragment.newInstance(user_id, 2)),
                (2 to "共同的圈子").toTriple(HisOtherFragment.newInstance(user_id, 3))
        )
    }

    lateinit var user_id:String
    override fun getContentViewRes(): Int = R.layout.his_other_circle_activity
    override fun initView() {
        findViewById<WitsToolBar>(R.id.toolbar).setToolbarTitle(this,"TA的圈子")
        // This must run before the pager adapter is set, because the adapter's getCount and
        // getItem build items, which reads this lateinit field.
        user_id = intent.getStringExtra("user_id")
        findViewById<ViewPager>(R.id.viewpager).adapter = IndexPagerAdapter(supportFragmentManager)
        findViewById<SmartTabLayout>(R.id.tabLayout).setSmoothScroll(true)
        findViewById<SmartTabLayout>(R.id.tabLayout).setViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).apply {
            // With three pages, a limit of 3 keeps every tab's fragment alive after it is first
            // shown.
            offscreenPageLimit = 3
        }
    }

    private inner class IndexPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * The same fragment instance from items is returned for a position each time the pager
         * asks.
         */
        override fun getItem(position: Int) = items[position].third

        override fun getCount() = items.size

        override fun getPageTitle(position: Int) = items[position].second
    }
}
