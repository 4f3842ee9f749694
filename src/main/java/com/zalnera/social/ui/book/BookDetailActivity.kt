/*
 * Shows a book's detail screen with a collapsing header, a two-tab pager (introduction and
 * catalogue) and a bottom bar holding a trial icon and a buy or renew button. initView sets up the
 * toolbar, the app bar listener and the pager, then calls initData. initData applies any detail
 * passed in the intent and also requests the detail from the server by course id. Every detail
 * goes through setCourseDetail, which stores it, fills the header and first tab, and decides which
 * bottom controls show. Pull-to-refresh and a returned free order both re-run initData.
 */
package com.zalnera.social.ui.book

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.basic.widget.viewpager.ActivityPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.pay.PayResult
import com.zalnera.social.ui.book.fragment.BookCatalogueFragment
import com.zalnera.social.ui.circle.AppBarStateChangeListener
import com.zalnera.social.ui.courseDetails.fragment.CourseIntroductionFragment
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.activity_book_detail.*
import unnamed.ApiClient
import unnamed.CoursePayHelper
import unnamed.CourseService
import unnamed.CourseWarper
import unnamed.DensityUtil
import unnamed.RequestTransformer
import unnamed.StatusBarUtils
import unnamed.WitsFragment

@Deprecated("不用")
class BookDetailActivity : WitsActivity(), SwipeRefreshLayout.OnRefreshListener, CourseWarper {

    /**
     * Latest detail handed to setCourseDetail; null until the first one arrives, and read by
     * getCourseDetail and by the buy button at click time.
     */
    var courseDetailEntity: CourseDetailEntity? = null
    /**
     * Read once from the "nid" extra; a missing extra becomes the empty string, which initData
     * treats as a bad parameter.
     */
    val courseId: String by lazy { intent.getStringExtra("nid") ?: "" }
    /**
     * Tab titles paired with their fragments, built on first use when initView creates the
     * adapter; both fragments get the intent's extras, and the catalogue also gets the course id.
     */
    val data: List<Pair<String, WitsFragment>> by lazy {
        val detailFragment = CourseIntroductionFragment().apply { arguments = intent.extras }
        listOf(Pair("简介", detailFragment), Pair("目录", BookCatalogueFragment.newInstance(intent.extras, courseId)))
    }

    override fun initView() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        // On KitKat and later the toolbar's top margin is set to the status bar height so it sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.layoutParams?.apply {
                // The cast assumes the toolbar's parent supplies margin layout params; any other
                // params type would throw here.
                val mp = this as (ViewGroup.MarginLayoutParams)
                mp.topMargin = DensityUtil.statusBarHeight(this@BookDetailActivity)
            }
            toolbar.requestLayout()
        }
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Posted to the app bar's queue, so the colour change runs after this callback
                // returns.
                appbar.post({ setStatubarColor(state) })
            }
        })
        viewpager.adapter = ActivityPairPagerAdapter(this, data)
        tab.setViewPager(viewpager)
        initData(intent)
    }

    override fun initData(intent: Intent?) {
        super.initData(intent)
        // A detail passed in the intent fills the screen right away, before the server reply.
        val courseEntity = intent?.getParcelableExtra<CourseDetailEntity>("courseDetail")
        when {
            courseEntity != null -> setCourseDetail(courseEntity)//数据就直接设置详情
            // With no passed detail and an empty id, the user is told the parameters are wrong and
            // the screen closes.
            courseId.isEmpty() -> {
                toast("参数不正确")
                finish()
            }
        }

        // The server's detail replaces whatever is shown when it arrives.
        ApiClient.create(CourseService::class.java).getCourseDetail(courseId)
                .compose(RequestTransformer(true))
                .subscribe { this.setCourseDetail(it) }.collect()
    }

    override fun getContentViewRes(): Int = R.layout.activity_book_detail

    override fun onRefresh() {
        initData(intent)
    }

    override fun getCourseDetail(): CourseDetailEntity? {
        return courseDetailEntity
    }


    @SuppressLint("SetTextI18n")
    fun setCourseDetail(detail: CourseDetailEntity) {
        this.courseDetailEntity = detail
        collapsing_toolbar_layout.title = detail.course_info.title
        toolbar.title = detail.course_info.title
        book_head_layout.setDetail(detail)
        // Only the introduction tab is pushed the new detail, and only while it is the current
        // page.
        if (viewpager.currentItem == 0) {
            val fragment = (viewpager.adapter as? ActivityPairPagerAdapter)?.getItem(0)
            (fragment as? CourseIntroductionFragment)?.setCourseDetail(detail)
        }
        when {
            detail.course_info.is_free -> {
                if (detail.course_info.product.isNeed_pay) {
                    join_study_tv.visibility = View.VISIBLE
                    join_study_tv.text = "购买"
                } else {
                    join_study_tv.visibility = View.GONE
                }
            }
            detail.course_info.product.success_order == null || detail.course_info.product.success_order.period != -1 -> {
                join_study_tv.visibility = View.VISIBLE
                if (detail.course_info.product.isNeed_pay)
                    join_study_tv.text = "购买"
                else
                    join_study_tv.text = "续费"

            }
            else -> join_study_tv.visibility = View.GONE
        }

        // The trial icon follows isNeed_pay alone.
        if (detail.course_info.product.isNeed_pay) {
            trail_icon.visibility = View.VISIBLE
        } else {
            trail_icon.visibility = View.GONE
        }
        // The bottom bar hides only when both the trial icon and the join button are hidden.
        if (trail_icon.visibility == View.GONE && join_study_tv.visibility == View.GONE) {
            bottom_layout.visibility = View.GONE
        } else {
            bottom_layout.visibility = View.VISIBLE
        }

        // Listeners are re-attached on every call; the join handler reads courseDetailEntity when
        // clicked, so it always uses the newest detail.
        trail_icon.setOnClickListener {
            Router.open(this, "/course/trail/$courseId")
        }
        join_study_tv.setOnClickListener {
            courseDetailEntity?.let {
                if (it.course_info.is_free) {
                    // For free courses an order for one unit is placed at once; is_renewal is true
                    // only when payment is needed and the product was bought before.
                    val map = mapOf(
                            "is_free" to true,
                            "buy_num" to 1,
                            "is_renewal" to (it.course_info.product.isNeed_pay && it.course_info.product.isBought_before),
                            "product_id" to it.course_info.product.product_id,
                            "product_type" to it.course_info.product.product_type
                    )
                    ApiClient.create(CourseService::class.java).createCourseOrder(map)
                            .compose(RequestTransformer(true))
                            .subscribe {
                                val isSuccess = PayResult.getPayResult(JSON.parseObject(it)).code == "SUCCESS"
                                // Once the order reply arrives, the detail is reloaded so the
                                // bottom bar reflects the new state.
                                initData(intent)
                            }
                } else {
                    // Non-free courses hand the current detail to CoursePayHelper.
                    CoursePayHelper(this, it).pay()
                }
            }
        }
    }

    /**
     * EXPANDED and IDLE get light status icons, a white title and the light back icon; every other
     * state gets dark icons and a black title.
     */
    private fun setStatubarColor(mState: AppBarStateChangeListener.State) {
        if (mState == AppBarStateChangeListener.State.EXPANDED || mState == AppBarStateChangeListener.State.IDLE) {
            StatusBarUtils.setDarkStatusIcon(window, false)
            toolbar.setTitleTextColor(Color.WHITE)
            WitsToolBar.tintBackIcon(true, toolbar)
        } else {
            StatusBarUtils.setDarkStatusIcon(window, true)
            toolbar.setTitleTextColor(Color.BLACK)
            WitsToolBar.tintBackIcon(false, toolbar)
        }

    }

}
