/*
 * Shows one course's details: a collapsing header, a tab pager and a bottom bar with a trial icon
 * and a join or buy button. getData binds a course passed in the arguments or fetches it by
 * courseId, and bindCourseDetail fills the header, tabs and bottom bar from that entity. initView
 * wires the toolbar, share and sort actions once, and the app bar listener recolours the toolbar
 * as the header collapses. The last bound entity is kept in courseDetailEntity and read later by
 * sharing, paying and getCourseDetail.
 */
package com.zalnera.social.ui.courseDetails.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalnera.android.basic.extension.fragmentToast
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.basic.widget.viewpager.FragmentPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.ShareHelper
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.ui.book.fragment.BookCatalogueFragment
import com.zalnera.social.ui.book.fragment.CourseDetailFragmentBase
import com.zalnera.social.ui.circle.AppBarStateChangeListener
import com.zalnera.social.ui.circle.AppBarStateChangeListener.State
import com.zalnera.social.ui.curriculum.widget.FloatAudioManager
import com.qualeno.robin.Router

import kotlinx.android.synthetic.main.activity_course_detail.*

import unnamed.AnalyticsTracker
import unnamed.ApiClient
import unnamed.CourseService
import unnamed.CourseWarper
import unnamed.CoursePayHelper
import unnamed.DensityUtil
import unnamed.PreferenceStore
import unnamed.RequestTransformer
import unnamed.ShareContent
import unnamed.SpanBuilder
import unnamed.StatusBarUtils
import unnamed.WitsFragment

import java.util.ArrayList
import kotlin.Pair

class CourseDetailsFragment : CourseDetailFragmentBase(), SwipeRefreshLayout.OnRefreshListener, FloatAudioManager.IAudioAnchor, CourseWarper {

    /**
     * False until the first getData call; after that, every call (including pull to refresh)
     * fetches from the network.
     */
    var dataLoaded = false

    val data: MutableList<Pair<String, WitsFragment>> by lazy { ArrayList<Pair<String, WitsFragment>>() }

    val courseIntroductionFragment: CourseIntroductionFragment by lazy {
        val c = CourseIntroductionFragment()
        c.arguments = this.arguments
        c
    }
    val courseCatalogueFragment: BookCatalogueFragment by lazy {
        val c = BookCatalogueFragment()
        c.arguments = this.arguments
        c

    }

    var courseDetailEntity: CourseDetailEntity? = null

    /**
     * On the first call with a "courseDetail" argument, that entity is bound and the method
     * returns without a request. Later calls bind the argument again and then request the course
     * by courseId.
     */
    override fun getData() {
        val intentCourse = arguments?.getParcelable<CourseDetailEntity>("courseDetail")
        if (intentCourse != null) {
            bindCourseDetail(intentCourse)
        } else {
            if (courseId.isEmpty()) {
                fragmentToast("参数不正确")
                finish()
            }
        }
        //首次加载且已有传入数据时不再从网络加载
        if (!dataLoaded && arguments?.getParcelable<CourseDetailEntity>("courseDetail") != null) {
            dataLoaded = true
            return
        }
        addDisposable(ApiClient.create(CourseService::class.java).getCourseDetail(courseId).compose(RequestTransformer(true)).subscribe { bindCourseDetail(it) })
        dataLoaded = true
    }

    override fun onRefresh() {
        getData()
    }

    /**
     * The bottom bar is the view that the floating audio player anchors to.
     */
    override fun anchor(): View {
        return bottom_layout
    }

    override fun getCourseDetail(): CourseDetailEntity? {
        return courseDetailEntity
    }

    override fun initView(view: View) {
        mcontext.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //toolbar 下移状态栏高度
            toolbar.layoutParams?.apply {
                this as (ViewGroup.MarginLayoutParams)
                topMargin =  DensityUtil.statusBarHeight(context)
            }
            toolbar.requestLayout()
        }
        // The state change is posted so it runs after the current layout pass. The isAdded check
        // keeps refreshToolbar from touching views once the fragment is detached.
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                appbar.post({
                    scrollState = state
                    if (this@CourseDetailsFragment.isAdded){
                        refreshToolbar()
                    }
                })
            }
        })

        mcontext.setCourseId(courseId)
        share_icon.setOnClickListener {
            activity?.let {
                // Each getter reads courseDetailEntity when sharing happens, so it uses the latest
                // bound course and falls back to an empty string while none is bound.
                ShareHelper.showArticleShareDialog(it, object : ShareContent {
                    override fun getImageUrl(): String = courseDetailEntity?.course_info?.image_uri ?: ""
                    override fun getUrl(): String = "https://m.courses-app.example/courses/${courseDetailEntity?.course_info?.id}"
                    override fun getDescription(): String = courseDetailEntity?.course_info?.content?.sub_title ?: ""
                    override fun getTitle(): String = courseDetailEntity?.course_info?.title ?: ""

                    override fun onShared() {
                    }

                    override fun isShareable(): Boolean {
                        return true
                    }
                })
            }
        }
        refreshSortIcon()

        // Flips the per-course sort flag stored under "sort_course_type_<courseId>", which starts
        // out true. It then reloads the tab at index 1, the catalogue. Before any course is bound,
        // data is empty and the index throws, so the exception is only printed.
        icon_sort.setOnClickListener {
            val `is` = PreferenceStore.getBoolean("sort_course_type_$courseId", true)
            PreferenceStore.putBoolean("sort_course_type_$courseId", !`is`)
            refreshSortIcon()
            try {
                (data[1].second as WitsFragment).getData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewpager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The sort control only makes sense for the catalogue, so it is shown only on page 1.
            override fun onPageSelected(position: Int) {
                icon_sort.visibility = if(position == 1){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }

        })
    }


    /**
     * Starts as EXPANDED, so the toolbar begins in its white, light-icon style.
     */
    private var scrollState: State = State.EXPANDED

    /**
     * Any state other than EXPANDED or IDLE means the header is at least partly collapsed over a
     * light background. In that case the status bar icons, title, share icon and back icon turn
     * dark; otherwise they are white.
     */
    private fun refreshToolbar() {
        if (scrollState != State.EXPANDED && scrollState != State.IDLE) {
            StatusBarUtils.setDarkStatusIcon(window, true)
            toolbar.setTitleTextColor(Color.BLACK)
            share_icon.setTextColor(Color.BLACK)
            WitsToolBar.tintBackIcon(false, toolbar)
        } else {
            StatusBarUtils.setDarkStatusIcon(window, false)
            toolbar.setTitleTextColor(Color.WHITE)
            share_icon.setTextColor(Color.WHITE)
            WitsToolBar.tintBackIcon(true, toolbar)
        }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_course_detail, container, false)
    }


    /**
     * Called from both the argument path and the network path. Each call clears data and installs
     * a new adapter, so the tabs are rebuilt rather than added to.
     */
    private fun bindCourseDetail(detail: CourseDetailEntity) {
        courseDetailEntity = detail
        course_head_layout.setDetail(detail)
        detail.course_info.title?.apply {
            collapsing_toolbar_layout.title = this
            toolbar.title = this
        }
        data.clear()

        // Only an empty related_circles list gives two tabs. A null or non-empty list falls to the
        // else branch and adds the circle tab at index 2, so data[2] exists there.
        if (detail.course_info.related_circles?.size == 0) {
            //只有两个tab的情况
            data.add(Pair("简介", arguments.let {
                val f = CourseIntroductionFragment()
                f.arguments = it
                f
            }))
            data.add(Pair("目录", BookCatalogueFragment.newInstance(arguments, courseId)))
            viewpager.adapter = FragmentPairPagerAdapter(this@CourseDetailsFragment, data)
            tab.setViewPager(viewpager)
        } else {
            data.add(Pair("简介", CourseIntroductionFragment().apply { arguments = this@CourseDetailsFragment.arguments }))
            data.add(Pair("目录", BookCatalogueFragment.newInstance(arguments, courseId)))
            data.add(Pair("圈子", AboutCircleFragment().apply {
                arguments = this@CourseDetailsFragment.arguments
            }))
            viewpager.adapter = FragmentPairPagerAdapter(this@CourseDetailsFragment, data)
            tab.setViewPager(viewpager)
            ((data[2].second) as AboutCircleFragment).setCourseDetail(detail)
        }
        (data[0].second as? CourseIntroductionFragment)?.setCourseDetail(detail)
        // Made visible first because an earlier bind may have hidden it; the branches below decide
        // whether it stays visible.
        join_study_tv.visibility = View.VISIBLE
        // Example: isNeed_pay false, no success_order, isBought_before false and list_type
        // "wits_mall" skip the first three branches and reach the last else, which shows "购买".
        if (detail.course_info.product.isNeed_pay){
            join_study_tv.text = if (detail.course_info.list_type != "wits_mall"){
                 "加入学习"
            }else{
                "购买"
            }
        }else if (detail.course_info.product.success_order != null && detail.course_info.list_type == "wits_mall" ){
            join_study_tv.text = "再次购买"
            join_study_tv.visibility = View.VISIBLE
        }else if (detail.course_info.product.success_order != null && detail.course_info?.product?.success_order?.period == -1){
            join_study_tv.visibility = View.GONE
        }else{
            if (detail.course_info.product?.isBought_before == true){
                if (detail.course_info.product?.isNeed_pay == true){
                    join_study_tv.text = if (detail.course_info.list_type != "wits_mall"){
                         "续费"
                    }else{
                        "再次购买"
                    }
                }else{
                    join_study_tv.visibility = View.GONE
                }

            }else{
                join_study_tv.text = if (detail.course_info.list_type != "wits_mall"){
                    "加入学习"
                }else{
                    "购买"
                }
            }

        }

        // The trial entry is offered only to users who have not bought the course before.
        if (detail.course_info.product.isBought_before){
            trail_icon.visibility = View.GONE
        }else{
            trail_icon.visibility = View.VISIBLE
        }
        // The whole bar is hidden only when both of its controls are hidden; if either one shows,
        // the bar stays visible.
        if (trail_icon.visibility == View.GONE && join_study_tv.visibility == View.GONE){
            bottom_layout.visibility = View.GONE
        }else{
            bottom_layout.visibility = View.VISIBLE
        }
        trail_icon.setOnClickListener {
            Router.go(mcontext, "/course/trail/$courseId")
            AnalyticsTracker.logEvent(context, "click_courses_detail_trail_btn")

        }
        join_study_tv.setOnClickListener {
            // Reads courseDetailEntity at click time, so a refresh that rebinds changes what is
            // paid for. Nothing happens while it is null.
            courseDetailEntity?.apply {
                if (course_info.product.isNeed_pay) {
                    CoursePayHelper(mcontext, this).pay()

                } else {
                    CoursePayHelper(mcontext, this).pay()
                }
                AnalyticsTracker.logEvent(context, "click_courses_detail_study_btn")

            }
        }
    }


    private fun refreshSortIcon() {
        // Uses the same per-course flag and default as the sort click handler: true shows "倒序" and
        // false shows "正序", appended after the book_sort string and a space.
        icon_sort.setText(SpanBuilder(getString(R.string.book_sort)).append(" ").append(if (PreferenceStore.getBoolean("sort_course_type_$courseId", true)) "倒序" else "正序"))
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }

}
