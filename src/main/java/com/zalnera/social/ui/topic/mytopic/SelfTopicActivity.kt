/*
 * Shows the user's topics as four tabbed pages under the title "我的话题". Each page is a
 * TopicListFragment that differs only in its "type" argument, which is 2, 3, 1 and 5 in page
 * order. The fragments are built once in initView and kept in the fragments list. The inner pager
 * adapter reads that list for its count and pages, and takes titles from the tabs array by the
 * same index. On destroy, two util helpers are called with this activity.
 */
package com.zalnera.social.ui.topic.mytopic

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import com.zalnera.android.push.R
import com.zalnera.social.ui.quora.QuoraTabViewProvider
import com.zalnera.social.ui.topic.listdata.TopicListFragment
import com.zalnera.social.util.clearRecoredItemReference
import com.zalnera.social.util.clearTopicListReference

class SelfTopicActivity : WitsActivity() {
    override fun getContentViewRes(): Int {
        return com.zalnera.social.R.layout.activity_self_topic_container
    }

    lateinit var toolbar : WitsToolBar
    lateinit var tabLayout: SmartTabLayout
   lateinit var quoraTab: QuoraTabViewProvider
   lateinit var viewPager: ViewPager
    lateinit var tabs : Array<String>
    lateinit var adapter : CustomViewPagerAdapter

    /**
     * The 3 is only a starting capacity, and the list grows to hold the four pages added in
     * initView.
     */
    private val fragments : ArrayList<Fragment> = ArrayList(3)

    override fun initView() {
        // These ids resolve through the imported com.zalnera.android.push.R, while the layout,
        // icon and string array use com.zalnera.social.R.
        toolbar = findViewById(R.id.toolbar)
        tabLayout = findViewById(R.id.tab)
        viewPager = findViewById(R.id.viewpager)

        quoraTab = QuoraTabViewProvider(this)
        toolbar.setToolbarTitle(this,"我的话题")
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation)
        tabs = resources.getStringArray(com.zalnera.social.R.array.wits_self_quora_list_tab)

        val fragOne: Fragment = TopicListFragment()
        val bundle = Bundle()
        bundle.putInt("type", 2)
        fragOne?.arguments = bundle
        fragments.add(fragOne)

        val fragTwo: Fragment = TopicListFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 3)
        fragTwo?.arguments = bundle2
        fragments.add(fragTwo)

        val fragThree: Fragment = TopicListFragment()
        val bundle3 = Bundle()
        bundle3.putInt("type", 1)
        fragThree?.arguments = bundle3
        fragments.add(fragThree)

        val fragFour: Fragment = TopicListFragment()
        val bundle4 = Bundle()
        bundle4.putInt("type", 5)
        fragFour?.arguments = bundle4
        fragments.add(fragFour)

        // With a limit of 4 and four pages, every page stays loaded, so switching tabs does not
        // rebuild a list.
        viewPager.offscreenPageLimit = fragments.size
        adapter = CustomViewPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        viewPager.pageMargin = 20
        viewPager.currentItem = 0

        // The custom tab view provider is set before setViewPager, which builds the tabs from the
        // pager's titles.
        tabLayout.setCustomTabView(quoraTab)
        tabLayout.setViewPager(viewPager)
        tabLayout.setSmoothScroll(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        clearRecoredItemReference(this)
        clearTopicListReference(this)
    }

    inner class CustomViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * This returns the same prebuilt fragment for a position each time the adapter asks,
         * rather than creating a new one.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The tabs array needs at least as many entries as fragments, or this index throws.
            return tabs[position]
        }
    }

}
