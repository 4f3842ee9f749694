/*
 * Shows the circles related to a course in a pull-to-refresh list and opens a circle's page when a
 * row is tapped. The parent pushes data in through setCourseDetail, which stores the
 * related_circles list in circles and asks helper to refresh. The anonymous DataAdapter built in
 * initView reads that same field on every call. Pull-to-refresh is handed to the parent fragment,
 * and the spinner is turned off only in setCourseDetail.
 */
package com.zalnera.social.ui.courseDetails.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.course.CourseDetailEntity
import com.qualeno.robin.Router
import unnamed.DataAdapter
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.ViewTypeRegistry
import unnamed.WitsFragment

class AboutCircleFragment : WitsFragment(), SwipeRefreshLayout.OnRefreshListener, ItemClickListener {

    /**
     * Read once, on first access, from the "nid" argument; it falls back to an empty string when
     * there are no arguments or the key is absent.
     */
    val courseId: String by lazy { arguments?.getString("nid") ?: "" }

    private var dataSource: DataAdapter<CircleDetail>? = null

    var helper: MultiRecyclerHelper<CircleDetail>? = null

    /**
     * This is null until setCourseDetail runs, and the adapter then reports zero rows.
     */
    var circles: MutableList<CircleDetail>? = null

    override fun getData() {
        helper?.refresh()
    }

    override fun onItemClick(view: View?, position: Int) {
        // Returns quietly if initView has not built the adapter yet, or if the position has no
        // item.
        val item = dataSource?.getItem(position) ?: return
        try {
            // Any exception from the router is printed and swallowed, so a bad route does not
            // crash the tap.
            Router.open(activity, "wits://localhost/circles/${item.id}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemChildClick(view: View?, position: Int) {}

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(context.contextColor(R.color.white))

        val refreshLayout = view.findViewById<WitsRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener(this)

        val builder = MultiRecyclerHelper.Builder<CircleDetail>()

        builder.setItemClickListener(this)
        // Count and items are read live from circles, so replacing that list and refreshing helper
        // is enough. release and reload do nothing because data only arrives through
        // setCourseDetail.
        dataSource = object : DataAdapter<CircleDetail>() {
            override fun refresh() {
                notifyChanged()
            }

            override fun getCount(): Int {
                return circles?.size ?: 0
            }

            override fun getItem(position: Int): CircleDetail? {
                // The list's get throws if the position is outside the current list.
                return circles?.get(position)
            }

            override fun release() {}

            override fun reload() {}
        }
        builder.setDataAdapter(dataSource)
        builder.loadMoreEnabled = false
        val typeRegistry = ViewTypeRegistry()
        // Only view type 0 is registered, so every row is drawn by CircleDetailHolder.
        typeRegistry.register(0, CircleDetailHolder::class.java)
        builder.setViewTypeRegistry(typeRegistry)
        helper = builder.build().attachTo(view.findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_recyclerview, container, false)
    }

    /**
     * If the parent is not a listener, nothing reloads and the spinner keeps spinning.
     */
    override fun onRefresh() {
        (parentFragment as? SwipeRefreshLayout.OnRefreshListener)?.onRefresh()
    }

    /**
     * Before the view exists, view and helper are null, so only circles is stored; the adapter
     * picks it up once initView runs.
     */
    fun setCourseDetail(courseDetailEntity: CourseDetailEntity) {
        val refreshLayout = view?.findViewById<WitsRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.isRefreshing = false
        circles = courseDetailEntity.course_info.related_circles
        helper?.refresh()
    }
}
