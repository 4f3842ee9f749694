/*
 * Screen reachable by two routes that lists every course in two cards, one for the "master"
 * category and one for the "practical" category. initView wires pull-to-refresh and a search
 * action, loads data and hides the "more" icon on both card headers. initData sends one request
 * per category. Each response clears that card's list and refills it. Both subscriptions are
 * registered with addDisposable.
 */
package com.zalnera.social.ui.courseDetails

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.ui.courseDetails.widget.CoursePageTitleLayout
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.all_course_activity.*
import unnamed.ApiClient
import unnamed.CourseService
import unnamed.RequestTransformer
import unnamed.Route

@Route("wits://localhost/all_course", "https://courses.example/course_lists/all_course")
class AllCourseActivity : WitsActivity() {

    val courseApi: CourseService by lazy { ApiClient.create(CourseService::class.java) }


    override fun getContentViewRes(): Int {
        return R.layout.all_course_activity
    }

    override fun initView() {
        // isRefreshing is cleared as soon as initData has started the requests, before any result
        // arrives, because both calls are asynchronous.
        refresh_layout.setOnRefreshListener {
            initData(intent)
            refresh_layout.isRefreshing = false

        }
        toolbar.setToolbarTitle(this, "全部课程")
        toolbar.addActions(getString(R.string.icon_search))
        // Only one action is added, so any option click opens the course search route whatever the
        // position.
        toolbar.setOptionItemClickListener(object : WitsToolBar.OptionItemClickListener {
            override fun onOptionItemClick(v: View?, position: Int) {
                Router.open(this@AllCourseActivity, "wits://localhost/search/course")
            }
        })
        initData(intent)
        // Both cards use the page_master_layout id for their header, so the same lookup hides the
        // icon in each.
        coursePageMasterCardView.findViewById<CoursePageTitleLayout>(R.id.page_master_layout)
                .findViewById<IconView>(R.id.more_text).visibility = View.GONE

        coursePagePracticalCardView.findViewById<CoursePageTitleLayout>(R.id.page_master_layout)
                .findViewById<IconView>(R.id.more_text).visibility = View.GONE
    }


    /**
     * The two requests differ only in category and are independent, so either card may fill first.
     */
    override fun initData(intent: Intent?) {
        super.initData(intent)
        // Clearing the container before adding means a refresh replaces the card's rows rather
        // than repeating them.
        this.addDisposable(courseApi.listHomePageCourses("master", "", 100000)
                .compose(RequestTransformer(true))
                .subscribe { entity ->
                    coursePageMasterCardView.findViewById<LinearLayout>(R.id.course_page_master_llayout).removeAllViews()
                    // The response holds groups, each with its own items. Every course of every
                    // group is added to the same card, in response order.
                    entity.items.forEach { data ->
                        data.items.forEach {
                            coursePageMasterCardView.addCourse(it)
                        }
                    }
                })
        this.addDisposable(courseApi.listHomePageCourses("practical", "", 100000)
                .compose(RequestTransformer(true))
                .subscribe { entity ->
                    coursePagePracticalCardView.findViewById<LinearLayout>(R.id.course_page_master_llayout).removeAllViews()
                    entity.items.forEach { data ->
                        data.items.forEach {
                            coursePagePracticalCardView.addCourse(it)
                        }
                    }
                })
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
