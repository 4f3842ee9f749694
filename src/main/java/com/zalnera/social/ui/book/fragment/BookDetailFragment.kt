/*
 * Shows a course's book detail page with a collapsing header, tabbed pages and a bottom buy/trial
 * bar. getData loads a CourseDetailEntity, from the arguments on first load or from CourseService
 * otherwise, and hands it to setCourseDetail. setCourseDetail stores it in courseDetailEntity,
 * rebuilds the tab fragments in data and sets up the bottom buttons. Listeners set in initView
 * read courseDetailEntity only when they fire, so they always act on the latest loaded detail. The
 * catalogue tab sits at index 1 of data, which the sort icon and the page listener both rely on.
 */
package com.zalnera.social.ui.book.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.extension.fragmentToast
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.android.basic.widget.viewpager.FragmentPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.ShareHelper
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.pay.PayResult
import com.zalnera.social.ui.circle.AppBarStateChangeListener
import com.zalnera.social.ui.courseDetails.fragment.AboutCircleFragment
import com.zalnera.social.ui.courseDetails.fragment.CourseIntroductionFragment
import com.zalnera.social.ui.curriculum.widget.FloatAudioManager
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.activity_book_detail.*
import unnamed.AnalyticsTracker
import unnamed.ApiClient
import io.reactivex.functions.Consumer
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

class BookDetailFragment : CourseDetailFragmentBase(), SwipeRefreshLayout.OnRefreshListener, FloatAudioManager.IAudioAnchor, CourseWarper {

    /**
     * Set to true once the first load has been handled, so only the first getData call may skip
     * the network when the arguments already carry a detail.
     */
    var minit = false
    var courseDetailEntity: CourseDetailEntity? = null

    /**
     * The bottom bar is the view FloatAudioManager positions against.
     */
    override fun anchor(): View = requireView().findViewById(R.id.bottom_layout)

    override fun getCourseDetail(): CourseDetailEntity? = courseDetailEntity

    /**
     * Tab titles paired with their fragments, cleared and refilled on each setCourseDetail; index
     * 0 is the introduction and index 1 the catalogue.
     */
    val data: MutableList<Pair<String, WitsFragment>> by lazy { arrayListOf<Pair<String, WitsFragment>>() }

    @Suppress("DEPRECATION")
    override fun getData() {
        val detail = arguments?.getParcelable<CourseDetailEntity>("courseDetail")
        // An argument detail is shown at once, before any network result arrives.
        if (detail != null) {
            setCourseDetail(detail)
        } else if (courseId.isEmpty()) {
            fragmentToast("参数不正确")
            finish()
        }

        // On the first load a detail passed in the arguments replaces the network request
        if (!minit) {
            val _detail = arguments?.getParcelable<CourseDetailEntity>("courseDetail")
            if (_detail != null) {
                minit = true
                return
            }
        }

        // RequestTransformer(true) wraps the request, and the result replaces whatever detail is
        // currently shown.
        val subscribe = ApiClient.create(CourseService::class.java).getCourseDetail(courseId)
                .compose(RequestTransformer(true))
                .subscribe(Consumer {
                    setCourseDetail(it)
                })

        // Registering the subscription lets the base class dispose it along with the fragment.
        addDisposable(subscribe)
        minit = true
    }

    override fun initView(view: View) {
        val mActivity = mcontext
        val actionBar = mActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // From KitKat on, the toolbar's top margin grows by the status bar height, so the toolbar
        // sits below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val layoutParams = requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams as ViewGroup.MarginLayoutParams?
            if (layoutParams != null) {
                layoutParams.topMargin = DensityUtil.getStatusBarHeight(context)
            }

            requireView().findViewById<Toolbar>(R.id.toolbar).requestLayout()
        }

        requireView().findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // The state change is posted, and isAdded is checked when it runs, so
                // applyAppBarState never touches the view of a detached fragment.
                requireView().findViewById<AppBarLayout>(R.id.appbar).post(object : Runnable {
                    override fun run() {
                        if (isAdded) applyAppBarState(state)

                    }
                })
            }
        })
        requireView().findViewById<IconView>(R.id.share_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity = activity
                if (activity == null) return
                // Share fields are read from courseDetailEntity when the dialog asks for them, so
                // before any load the title, description and image are empty strings.
                ShareHelper.showArticleShareDialog(activity, object : ShareContent {
                    override fun getImageUrl(): String {
                        return courseDetailEntity?.course_info?.image_uri ?: ""
                    }

                    override fun onShared() {}

                    override fun isShareable(): Boolean {
                        return true
                    }

                    override fun getDescription(): String {
                        return courseDetailEntity?.course_info?.content?.sub_title ?: ""
                    }

                    override fun getUrl(): String {
                        return "https://m.courses-app.example/courses/" + courseDetailEntity?.course_info?.id
                    }

                    override fun getTitle(): String {
                        return courseDetailEntity?.course_info?.title ?: ""
                    }
                })
            }
        })
        updateSort()

        // Flips the stored order for this course only, since the preference key includes courseId,
        // then refreshes the label and asks the catalogue to reload.
        requireView().findViewById<IconView>(R.id.icon_sort).setOnClickListener {

            val value = PreferenceStore.getBoolean("sort_course_type_" + courseId, true)
            PreferenceStore.putBoolean("sort_course_type_" + courseId, !value)
            updateSort()

            // data is empty until setCourseDetail has run, so data[1] can throw; the catch keeps
            // that from crashing the click.
            try {
                data[1].second.getData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {

                val iconView = requireView().findViewById<IconView>(R.id.icon_sort)

                // Page 1 is the catalogue, so the sort toggle is visible only on that tab.
                iconView.visibility = if (i == 1) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })

    }

    override fun onRefresh() {
        getData()
    }

    @Suppress("DEPRECATION")
    fun setCourseDetail(detail: CourseDetailEntity) {
        courseDetailEntity = detail

        collapsing_toolbar_layout.title = detail.course_info.title
        toolbar.title = detail.course_info.title
        book_head_layout.setDetail(detail)
        data.clear()

        // A null related_circles compares unequal to 0, so only an empty non-null list gives two
        // tabs; a null list or any circles give three, with the circle tab at index 2.
        if (detail.course_info.related_circles?.size == 0) {
            // The child fragments receive this fragment's own arguments Bundle rather than a copy.
            data.add("简介" to CourseIntroductionFragment().apply {
                arguments = this@BookDetailFragment.arguments
            })
            data.add("目录" to BookCatalogueFragment.newInstance(arguments, courseId))
            viewpager.adapter = FragmentPairPagerAdapter(this,data)
            tab.setViewPager(viewpager)
        } else {
            data.add("简介" to CourseIntroductionFragment().apply {
                arguments = this@BookDetailFragment.arguments
            })
            data.add("目录" to BookCatalogueFragment.newInstance(arguments, courseId))
            data.add("圈子" to AboutCircleFragment().apply {
                arguments = this@BookDetailFragment.arguments
            })
            viewpager.adapter = FragmentPairPagerAdapter(this, data)
            tab.setViewPager(viewpager)

            (data[2].second as? AboutCircleFragment)?.setCourseDetail(detail)
        }

        (data[0].second as CourseIntroductionFragment).setCourseDetail(detail)

        // Free courses show 购买 when payment is needed or the course was never bought, and hide the
        // button otherwise; for example is_free true, isNeed_pay false and isBought_before true
        // hides it.
        when {
            detail.course_info.is_free -> when {
                detail.course_info.product.isNeed_pay || !detail.course_info.product.isBought_before -> {
                    join_study_tv.visibility = View.VISIBLE
                    join_study_tv.text = "购买"
                }
                else -> join_study_tv.visibility = View.GONE
            }
            else -> when {
                // Paid courses show the button when there is no success_order or payment is
                // needed; with success_order null and isNeed_pay false the label is 续费.
                detail.course_info.product.success_order == null || detail.course_info.product.isNeed_pay -> {
                    join_study_tv.visibility = View.VISIBLE
                    if (detail.course_info.product.isNeed_pay) {
                        join_study_tv.text = "购买"
                    } else {
                        join_study_tv.text = "续费"
                    }
                }
                else -> join_study_tv.visibility = View.GONE
            }
        }

        if (detail.course_info.product.isNeed_pay) {
            trail_icon.visibility = View.VISIBLE
        } else {
            trail_icon.visibility = View.GONE
        }

        // The whole bar hides only when both the trial icon and the join button are hidden.
        if (trail_icon.visibility == View.GONE && join_study_tv.visibility == View.GONE) {
            bottom_layout.visibility = View.GONE
        } else {
            bottom_layout.visibility = View.VISIBLE
        }

        // Opens the trial route for this courseId and logs the click.
        trail_icon.setOnClickListener { v ->

            Router.open(mcontext, "/course/trail/" + courseId)

            AnalyticsTracker.logEvent(context, "click_courses_detail_trail_btn")
        }

        // The event at the end is logged even when no detail has been loaded yet.
        join_study_tv.setOnClickListener { v ->

            if (courseDetailEntity != null) {

                if (courseDetailEntity!!.course_info.is_free) {
                    // is_renewal is true only when no payment is needed and the course was bought
                    // before, which is the case where the button would otherwise be hidden.
                    val params = mapOf(
                            "is_free" to true,
                            "buy_num" to 1,
                            "is_renewal" to (!courseDetailEntity!!.course_info.product.isNeed_pay && courseDetailEntity!!.course_info.product.isBought_before),
                            "product_id" to courseDetailEntity!!.course_info.product.product_id,
                            "product_type" to courseDetailEntity!!.course_info.product.product_type
                    )
                    val orderSubscribe = ApiClient.create(CourseService::class.java).createCourseOrder(params)
                            .compose(RequestTransformer(true))
                            .subscribe(Consumer { result ->
                                val payResult = PayResult.getPayResult(JSON.parseObject(result))
                                if (payResult.code == "SUCCESS") {

                                }
                                // The detail is reloaded after any order response, whatever its
                                // code, so the buttons reflect the new purchase state.
                                getData()
                            })
                    addDisposable(orderSubscribe)

                } else {

                    // Non-free courses go through CoursePayHelper with the current detail instead
                    // of creating the order here.
                    val payHelper = CoursePayHelper(mcontext, courseDetailEntity!!)
                    payHelper.pay()
                }
            }

            AnalyticsTracker.logEvent(context, "click_courses_deatil_study_btn")
        }
    }

    @Suppress("DEPRECATION")
    private fun applyAppBarState(state: AppBarStateChangeListener.State) {

        if (state == AppBarStateChangeListener.State.EXPANDED || state == AppBarStateChangeListener.State.IDLE) {
            StatusBarUtils.setDarkStatusIcon(window, false)
            requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.WHITE)
            WitsToolBar.tintBackIcon(true, requireView().findViewById<Toolbar>(R.id.toolbar))
            share_icon.setTextColor(Color.WHITE)
        } else {
            StatusBarUtils.setDarkStatusIcon(window, true)
            requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
            share_icon.setTextColor(Color.BLACK)

            WitsToolBar.tintBackIcon(false, requireView().findViewById<Toolbar>(R.id.toolbar))
        }
    }

    @Suppress("DEPRECATION")
    private fun updateSort() {
        // The label names the catalogue's order: a stored true (the default) shows 倒序, false 正序.
        val sort_course = PreferenceStore.getBoolean("sort_course_type_" + courseId, true)

        icon_sort.text = SpanBuilder(getString(R.string.book_sort)).append(" ").append(if (sort_course) "倒序" else "正序")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Inflates the layout that the synthetic view properties used throughout this class refer to.
     */
    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_book_detail, container, false)
    }
}
