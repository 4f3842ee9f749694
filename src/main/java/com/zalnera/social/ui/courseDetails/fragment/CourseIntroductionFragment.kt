/*
 * Shows a course's introduction as two rows: a summary title and a target-user text.
 * setCourseDetail rebuilds the items list of IntroAdapter from a CourseDetailEntity and refreshes
 * helper. initView wraps that same adapter in helper, so data set before the view exists is kept
 * and drawn once initView runs. Pull-to-refresh is passed to the parent fragment, and the spinner
 * stops only in setCourseDetail.
 */
package com.zalnera.social.ui.courseDetails.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.ui.courseDetails.holder.CourseSummaryHolder
import com.zalnera.social.ui.courseDetails.holder.TargetUserHolder
import unnamed.MultiRecyclerHelper
import unnamed.PagedDataAdapter
import unnamed.TextItemModel
import unnamed.TitleItem
import unnamed.ViewBinder
import unnamed.ViewTypeItem
import unnamed.ViewTypeRegistry
import unnamed.WitsFragment
import unnamed.DataAdapter

class CourseIntroductionFragment : WitsFragment(), SwipeRefreshLayout.OnRefreshListener {

    var helper: MultiRecyclerHelper<ViewTypeItem>? = null

    /**
     * The adapter is created with the fragment rather than the view, so its items outlive a
     * recreated view.
     */
    var dataAdapter: IntroAdapter = IntroAdapter()

    /**
     * Does nothing; content only arrives through setCourseDetail.
     */
    override fun getData() {
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_course_introduction, container, false)
    }

    override fun initView(view: View) {
        val builder = MultiRecyclerHelper.Builder<ViewTypeItem>()
        builder.dataAdapter = dataAdapter
        builder.loadMoreEnabled = false
        val typeRegistry = ViewTypeRegistry()
        // view type 2 shows the course summary, 1 the target users
        typeRegistry.register(2, CourseSummaryHolder::class.java)
        typeRegistry.register(1, TargetUserHolder::class.java)
        builder.viewTypeRegistry = typeRegistry
        helper = builder.build().attachTo(view.findViewById<ObservableRecyclerView>(R.id.intro_rv))
        // Catches up on a setCourseDetail call made while helper was still null. For example, with
        // 2 stored items this refreshes, and with 0 items it skips.
        if (dataAdapter.items.size != 0) helper?.refresh()
        val refreshLayout = view.findViewById<WitsRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onRefresh() {
        (parentFragment as? SwipeRefreshLayout.OnRefreshListener)?.onRefresh()
    }

    fun setCourseDetail(entity: CourseDetailEntity) {
        // Clearing first makes repeated calls replace the rows instead of appending. The list
        // always ends with two entries, the TitleItem first.
        dataAdapter.items.clear()
        dataAdapter.items.add(TitleItem().apply {
            // This is null when the course has no content, leaving the title empty.
            title = entity.course_info.content?.summary
        })
        dataAdapter.items.add(TextItemModel().apply {
            text = entity.course_info.content_query?.target_user
            // A null or empty target_user is replaced by a fixed label, so the row is never blank.
            if (text.isNullOrEmpty()) {
                text = "全部"
            }
        })
        helper?.refresh()
        // The view is null when this runs before the view is created or after it is destroyed, so
        // the spinner lookup is skipped.
        val refreshLayout = view?.findViewById<WitsRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.isRefreshing = false
    }

    override fun onDestroyView() {
        (dataAdapter as? PagedDataAdapter<*>)?.dispose()
        super.onDestroyView()
    }

    /**
     * Serves the items list by index. reload just re-notifies through refresh, and release holds
     * nothing to free.
     */
    inner class IntroAdapter : DataAdapter<ViewTypeItem>() {

        var items = mutableListOf<ViewTypeItem>()

        override fun refresh() {
            notifyChanged()
        }

        override fun reload() {
            refresh()
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Indexes directly, so a position outside the list throws.
         */
        override fun getItem(position: Int): ViewTypeItem {
            return items[position]
        }

        override fun release() {}
    }
}
