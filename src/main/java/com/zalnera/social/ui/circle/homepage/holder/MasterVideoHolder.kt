/*
 * Binds a home-page entry to a titled, horizontally scrolling row of course items. The constructor
 * sets up the horizontal layout manager and a spacing decoration once. Each non-null setData2 call
 * sets the title and wires a title click that opens a course list and logs an event. It then
 * builds a new MultiRecyclerHelper over CourseItemAdapter and attaches it to the recycler. A null
 * entry leaves the previous binding in place.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.ui.courseDetails.widget.CoursePageTitleLayout
import com.qualeno.robin.Router
import unnamed.AnalyticsTracker
import unnamed.DensityUtil
import unnamed.DataAdapter
import unnamed.MultiRecyclerHelper
import unnamed.ViewBinder
import unnamed.ViewTypeRegistry

class MasterVideoHolder(view: View) : ViewBinder<HomePageListEntity>(view) {

    val context: Context = view.context
    /**
     * Both spacings are converted to pixels once per holder, using the display density.
     */
    val dp15: Int = DensityUtil.dip2px(context, 15f)
    val dp10: Int = DensityUtil.dip2px(context, 10f)

    var recyclerView = view.findViewById<View>(R.id.mv_recyclerView)!! as RecyclerView
    var courseTitleLayout = view.findViewById<View>(R.id.mv_course_page_title_layout) as CoursePageTitleLayout
    var homePageListEntity: HomePageListEntity? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Wider outer margins on the first and last items, narrower gaps in between
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter?.itemCount ?: 0
                // With three items: position 0 gets a 15dp left offset, position 1 gets 10dp left,
                // and position 2 gets 10dp left plus 15dp right. A single item matches only this
                // first branch, so it gets no right offset.
                if (childAdapterPosition == 0) {
                    outRect.left = dp15
                } else if (itemCount != 0 && itemCount - 1 == childAdapterPosition) {
                    outRect.left = dp10
                    outRect.right = dp15
                } else {
                    outRect.left = dp10
                }
            }
        })
    }

    override fun setData2(data: HomePageListEntity?) {
        super.setData2(data)
        if (data != null) {
            homePageListEntity = data
            courseTitleLayout.setTitle(data.title_of_essential_topic)
            courseTitleLayout.setOnClickListener { _ ->
                Router.open(context, "https://courses.example/course_list/${data.category_of_essentical_topic}?title=${data.title_of_essential_topic}")
                AnalyticsTracker.logEventWithParams("home_page_first_item_title", mapOf("data" to data.title_of_essential_topic))
            }
            // A fresh helper is built on every bind, with refresh, load-more and empty views all
            // turned off.
            val builder = MultiRecyclerHelper.Builder<HomePageIndividualCourseEntity>()
            builder.setRefreshEnabled(false)
            builder.setLoadMoreEnabled(false)
            builder.setEmptyEnabled(false)
            val viewTypeRegistry = ViewTypeRegistry()
            // View type 0 is mapped to HomePageMasterVideoHolder, which renders the row's items.
            viewTypeRegistry.register(0, HomePageMasterVideoHolder::class.java)
            builder.setViewTypeRegistry(viewTypeRegistry)
            builder.setDataAdapter(CourseItemAdapter(data))
            builder.build().attachTo(recyclerView).start()
        }
    }

    /**
     * Reads course_items from the entity on every call rather than copying them, so the count and
     * the items reflect the list's current contents. getItem throws for any position outside that
     * list.
     */
    private class CourseItemAdapter(private val entity: HomePageListEntity) : DataAdapter<HomePageIndividualCourseEntity>() {

        override fun getCount(): Int {
            return entity.course_items.size
        }

        override fun getItem(position: Int): HomePageIndividualCourseEntity {
            return entity.course_items[position]
        }

        /**
         * Refresh only notifies observers. initData and release do nothing, since the entity
         * already holds the data.
         */
        override fun refresh() {
            notifyChanged()
        }

        override fun initData() {

        }

        override fun release() {

        }

    }


}
