/*
 * Shows the user's bought courses as pages in a pager with a tab strip. One page is always
 * present, and a second page is added only when the account has a usable WSCN_UID. initView builds
 * the pages, attaches them to the pager and tabs, and then selects the page given by the route's
 * index. With a single page it hides the tabs and puts that page's title in the toolbar.
 */
package com.zalnera.social.ui.courseDetails.bought

import android.text.TextUtils
import android.view.View
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.viewpager.ActivityPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.ui.courseDetails.bought.fragment.BoughtCourseFragment
import kotlinx.android.synthetic.main.activity_bought_course_wits_wscn.*
import unnamed.Route
import unnamed.WitsFragment

/**
 * 我购买的课程
 */
@Route("wits://localhost/mybought/course/:s{index}")
class BoughtCourseWitsWscnActivity : WitsActivity() {

    override fun getContentViewRes() = R.layout.activity_bought_course_wits_wscn


    /**
     * The index comes from the route extras. A missing or non-numeric value gives 0, while "1"
     * selects the second page.
     */
    val index by lazy { intent.extras?.get("index")?.toString()?.toIntOrNull() ?: 0 }

    lateinit var list: MutableList<Pair<String, WitsFragment>>
    lateinit var witsPage : Pair<String, WitsFragment>
    /**
     * This is assigned only when hasWscn is true, so reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wscnPage: Pair<String, WitsFragment>


    override fun initView() {
        witsPage = "知行圈购买" to BoughtCourseFragment.newInstance("wits")
        if (hasWscn()) {
            wscnPage = "博览同步" to BoughtCourseFragment.newInstance("wscn")
            list = mutableListOf(witsPage, wscnPage)

            viewpager?.run { adapter = ActivityPairPagerAdapter(this@BoughtCourseWitsWscnActivity, list) }
        } else {
            list = mutableListOf(witsPage)
            viewpager?.run { adapter = ActivityPairPagerAdapter(this@BoughtCourseWitsWscnActivity, listOf(witsPage)) }
        }

        tab.setViewPager(viewpager)

        // An out-of-range index, such as 1 when only one page exists, is ignored and the pager
        // stays on its first page.
        if (index in 0 until list.size ) {
            viewpager.currentItem = index
        }

        if (list.size == 1){
            tab.visibility = View.GONE
            toolbar.setToolbarTitle(this, list[0].first)
        }else{
            tab.visibility = View.VISIBLE
            // With two pages the tabs name each page, so the toolbar title is cleared.
            toolbar.setToolbarTitle(this, "")
        }
    }

    fun hasWscn(): Boolean {
        AccountHelper.getUserData("WSCN_UID")?.let {
            // "123" counts as an account, but "0", "" and "12a" do not; a missing value also
            // returns false. The isEmpty check matters because TextUtils.isDigitsOnly returns true
            // for an empty string.
            return !it.isEmpty() && TextUtils.isDigitsOnly(it) && it != "0"
        }
        return false
    }

}
