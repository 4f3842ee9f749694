/*
 * Shows two MyCircleListResultFragment pages (arguments 1 and 2) in a ViewPager bound to the
 * circle_tab strip, and sends toolbar actions to them. The top-right action asks the fragment on
 * the visible page to show its reorder dialog. showReorderPage starts the sort screen for a
 * result, and a RESULT_OK from it makes each attached fragment fetch its data again. Creating a
 * circle needs a bound mobile number: without one, the bind screen is started with the create
 * request code, and onActivityResult opens the create page if it returns RESULT_OK.
 */
package com.zalnera.social.ui.circle.mycircle

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.intentTo
import com.zalnera.android.basic.widget.viewpager.with

import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.ui.circle.CreateNewCircleActivity
import com.zalnera.social.ui.circle.sort.MyCircleSortActivity
import com.zalnera.social.ui.profile.setting.ProfileMobileBindActivity
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.activity_my_circle_list.*
import unnamed.Route

@Route("wits://localhost/mine/my_circle_list")
class MyCircleListActivity : WitsActivity() {

    /**
     * List order is the page order: index 0 holds argument 1 and index 1 holds argument 2, which
     * the top-right click and onPageSelected rely on.
     */
    private val fragmentsLazy = lazy {
        listOf(
                "我创建的" to MyCircleListResultFragment.newInstance(1),
                "我加入的" to MyCircleListResultFragment.newInstance(2)
        )
    }
    /**
     * Every read returns the same instances that were handed to the pager, so onActivityResult
     * refreshes the fragments being shown.
     */
    private val fragments: List<Pair<String, MyCircleListResultFragment>> by fragmentsLazy

    @Suppress("NAME_SHADOWING", "LocalVariableName")
    override fun initView() {
        fl_searc_container?.setOnClickListener { //圈子
            Router.open(this, "wits://localhost/search/circle?only_joined=true")
        }
        iv_back.setOnClickListener { onBackPressed() }
        tv_right_top.setOnClickListener {
            val fragments = fragments
            // Index into fragments by page position, e.g. page 1 reaches the argument 2 fragment.
            val currentItem = viewpager.currentItem // 0/1
            fragments[currentItem].second.showReorderDialog()
        }
        tv_create_new_circle.setOnClickListener { view ->
            if (!AccountHelper.hasBoundMobile()) {
                // Users without a bound mobile bind one first; a RESULT_OK with the create request
                // code then opens the create page from onActivityResult.
                this@MyCircleListActivity.startActivityForResult(Intent(view.context, ProfileMobileBindActivity::class.java), MyCircleListResultFragment.getCreateRequestCode())
            } else {
                gotoCreateNewCirclePage()
            }
        }
        // The pager takes its pages from the list before the tab strip is bound to it.
        viewpager.with(fragments)
        circle_tab.setViewPager(viewpager)//双向绑定 ViewPager 与 SmartTabLayout

        circle_tab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The create button shows only on the first page; for example, switching to
                // position 1 hides it with GONE, so it takes no space.
                tv_create_new_circle.visibility = if (position == 0) View.VISIBLE else View.GONE
            }
        })
    }

    fun gotoCreateNewCirclePage() {
        intentTo(this@MyCircleListActivity, CreateNewCircleActivity::class.java)
    }

    fun showResultPage(sortedList: ArrayList<CircleDetail>?) {

    }

    /**
     * The sort screen gets the list as a parcelable extra; its result comes back under the reorder
     * request code.
     */
    fun showReorderPage(copy_of: ArrayList<CircleDetail>) {
        startActivityForResult(Intent(this, MyCircleSortActivity::class.java).putParcelableArrayListExtra(MyCircleSortActivity.EXTRA_CIRCLE_LIST, copy_of), MyCircleListResultFragment.getReorderRequestCode())
    }

    @Suppress("NAME_SHADOWING")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches need RESULT_OK, so a cancelled bind or sort changes nothing.
        if (requestCode == MyCircleListResultFragment.getCreateRequestCode() && resultCode == Activity.RESULT_OK) {
            intentTo(this@MyCircleListActivity, CreateNewCircleActivity::class.java)
        } else if (requestCode == MyCircleListResultFragment.getReorderRequestCode() && resultCode == Activity.RESULT_OK) {
            // Only fragments that are currently added fetch again; ones that are not attached are
            // skipped.
            fragments.map { it.second }.filter(MyCircleListResultFragment::isAdded).forEach(MyCircleListResultFragment::fetchData)
        }
    }

    override fun getContentViewRes(): Int = R.layout.activity_my_circle_list
}
