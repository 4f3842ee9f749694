/*
 * Shows a paged, pull-to-refresh list of the courses the user has bought, and opens a course's
 * page when a row is tapped. initView wires a MultiRecyclerHelper around a BoughtCoursesAdapter,
 * which fetches each page from the course service and passes along the fragment's source argument.
 * getData refreshes that helper, so it has no effect until initView has set it. An empty view with
 * a message and an image shows when there are no records, and the adapter is disposed in
 * onDestroyView.
 */
package com.zalnera.social.ui.courseDetails.bought.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.widget.SimpleEmptyView
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.course.MyBoughtCourses
import com.zalnera.social.ui.curriculum.widget.bindFloatAudio
import com.qualeno.robin.Router

import io.reactivex.Observable

import unnamed.ApiClient
import unnamed.CourseService
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.PagedDataAdapter
import unnamed.RequestTransformer
import unnamed.ViewTypeRegistry

class BoughtCourseFragment : CheckLoginFragment(), ItemClickListener {

    // Pages through the courses the user has bought.
    class BoughtCoursesAdapter(refreshLayout: WitsRefreshLayout?, private val fragment: BoughtCourseFragment) : PagedDataAdapter<MyBoughtCourses>(refreshLayout) {

        /**
         * The cursor and page size come from PagedDataAdapter. The call goes through the
         * fragment's lazy api, so the service is only created when the first page is requested.
         */
        override fun getObservable(cursor: String, pageSize: Int): Observable<CommonList<MyBoughtCourses>> = fragment.api.listBoughtCourses(pageSize, cursor, fragment.source).compose(RequestTransformer(true))
    }

    /**
     * Falls back to false when there are no arguments or the key is missing.
     */
    val fromwscn: Boolean by lazy {
        arguments?.getBoolean("fromwscn") ?: false
    }

    val source: String by lazy {
        arguments?.getString("source") ?: ""
    }

    companion object {
        /**
         * Arguments must be set before source is first read, because the lazy value is cached
         * after that first read.
         */
        fun newInstance(source: String): BoughtCourseFragment {
            val fragment = BoughtCourseFragment()
            val args = Bundle()
            args.putString("source", source)
            fragment.arguments = args
            return fragment
        }
    }

    var db: PagedDataAdapter<MyBoughtCourses>? = null

    var recyclerView: RecyclerView? = null

    var refreshLayout: WitsRefreshLayout? = null

    var recyclerhelper: MultiRecyclerHelper<MyBoughtCourses>? = null

    val api: CourseService by lazy {
        ApiClient.create(CourseService::class.java)
    }

    override fun getData() {
        recyclerhelper?.refresh()
    }

    override fun getMyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_bought_course, container, false)
    }

    /**
     * A later initView builds a new adapter, so disposing the old one here keeps one adapter per
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        db?.dispose()
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        val builder = MultiRecyclerHelper.Builder<MyBoughtCourses>()
        db = BoughtCoursesAdapter(refreshLayout, this)
        builder.setDataAdapter(db!!)
        val types = ViewTypeRegistry()
        types.register(0, BoughtCourseHolder::class.java)
        builder.setViewTypeRegistry(types)
        builder.itemClickListener = this
        recyclerhelper = builder.build().attachTo(recyclerView) as MultiRecyclerHelper<MyBoughtCourses>
        val emptyView = recyclerhelper!!.getEmptyView()
        // activity!! requires the fragment to be attached at this point.
        val emptyLayout: FrameLayout = SimpleEmptyView(activity!!).setMessage("您暂时没有任何购买记录")
        emptyLayout.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.empty_view_you_have_no_bought_record)
        emptyView.setEmptyView(emptyLayout)
        recyclerView?.bindFloatAudio()
    }

    /**
     * position indexes the adapter's items, and the route is built from that item's id.
     */
    override fun onItemClick(view: View?, position: Int) {
        db ?. let {
        val data = it.getItem(position)
        Router.open(context, "wits://localhost/courses/${data?.id}")
        }

    }

    /**
     * Child clicks inside a row are ignored.
     */
    override fun onItemChildClick(view: View?, position: Int) {
    }
}
