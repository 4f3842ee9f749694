/*
 * Hosts a four-page report flow for the user named by the route's userid extra. The presenter
 * loads a SusReport, whose arrival builds the pages and the adapter. Callbacks from those pages
 * then move the pager between pages by index. The blacklist choice first posts to the settings API
 * and only then moves on.
 */
package com.zalnera.social.ui.report

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.chat.SusReport
import kotlinx.android.synthetic.main.report_activity.*
import unnamed.ApiClient
import unnamed.ReportFragmentOne
import unnamed.ReportFragmentThree
import unnamed.ReportPresenter
import unnamed.ReportFragmentFour
import unnamed.ReportSubitemFragment
import unnamed.Route
import unnamed.SettingApi
import unnamed.WitsFragment
import unnamed.RequestTransformer

@Route("wits://localhost/report/:s{userid}")
class ReportActivity : WitsActivity(), ReportListener, ReportPresenter.IReportBindView {

    override fun onDismiss() {
        // Index 3 is the last of the four pages built in responseSusReport.
        vp.currentItem = 3
    }


    var susReport: SusReport? = null
    var userId: Long = 0
    var mAdapter: IndexPagerAdapter? = null
    /**
     * Set only in responseSusReport, so any callback that reads it before the report arrives
     * throws because it is lateinit.
     */
    private lateinit var mFragments: List<WitsFragment>

    override fun getContentViewRes() = R.layout.report_activity

    var itemId: Int = 0
    var type: String = ""


    var reportPresenter: ReportPresenter = ReportPresenter(this)

    override fun initView() {
        toolbar.setToolbarTitle(this, "举报")
        // With swiping off, page changes come only from the callbacks below.
        vp.setPagingEnabled(false)
        reportPresenter.loadSusReport()
        try {
            val string = intent.getStringExtra("userid")
            // A missing extra passes null, which also throws NumberFormatException, so a bad or
            // absent id closes the screen.
            userId = java.lang.Long.parseLong(string)
        } catch (e: NumberFormatException) {
            finish()
        }

    }


    override fun responseSusReport(susReport: SusReport) {
        this.susReport = susReport
        // The callbacks refer to pages by position, 1, 2 and 3, so this order must stay.
        mFragments = listOf<WitsFragment>(
                ReportFragmentOne.newInstance(susReport),
                ReportSubitemFragment.Factory.newInstance(susReport),
                ReportFragmentThree(),
                ReportFragmentFour())
        mAdapter = IndexPagerAdapter(supportFragmentManager)
        vp.setAdapter(mAdapter)
    }


    override fun onReportItemSelected(view: View?, position: Int, itemsBean: SusReport.ItemsBean) {
        val fragment = mFragments[1]
        if (fragment is ReportSubitemFragment) {
            // The item id reaches the subitem page before it is shown, and itemId is recorded even
            // if the type check fails.
            fragment.setData(itemsBean.id)
        }
        vp.currentItem = 1
        itemId = itemsBean.id
    }

    override fun onTextReasonEntered(view: View?, position: Int, type: String) {
        this.type = type;
        when (type) {
            "blacklist" -> {
                ApiClient.create(SettingApi::class.java)
                        .updateBlackList(HashMap<String, Any>().apply {
                            put("black", true)
                            // Targets the id parsed in initView; the pager advances only when
                            // onNext fires.
                            put("target_user_id", userId)
                        })
                        .compose(RequestTransformer<String>())
                        .subscribe(object : EntitySubscriber<String>() {
                            override fun onNext(t: String) {
                                //成功
                                vp.currentItem = 3
                            }
                        })
            }
            "review" -> {
                vp.currentItem = 2
            }
        }
    }


    inner class IndexPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getCount() = mFragments.size

        override fun getItem(i: Int): Fragment {
            // Returns the instances built earlier rather than creating new ones.
            return mFragments[i]
        }
    }
}
