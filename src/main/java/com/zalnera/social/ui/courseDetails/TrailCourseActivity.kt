/*
 * Shows a paged list of one course's trial-readable contents and opens a content when its row is
 * tapped. initView reads the course id from the "nid" extra and builds a MultiRecyclerHelper with
 * a TrailCourseDataSource and a single Holder view type. It then attaches the helper to the
 * RecyclerView and starts it. The data source reads course_id back from this activity, so the id
 * is set before the helper starts. Taps arrive as child clicks and route to the content page, and
 * onDestroy disposes the adapter.
 */
package com.zalnera.social.ui.courseDetails

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.qualeno.robin.Router

import java.text.SimpleDateFormat
import java.util.Date

import unnamed.ItemLayout
import unnamed.ItemClickListener
import unnamed.MultiRecyclerHelper
import unnamed.Route
import unnamed.ViewBinder
import unnamed.ViewTypeRegistry
import unnamed.PagedDataAdapter

/**

可试读
*/
@Route("wits://localhost/course/trail/:s{nid}")
class TrailCourseActivity :WitsActivity() ,ItemClickListener {

    override fun getContentViewRes(): Int {
        return R.layout.activity_trail_course
    }

    override fun onItemClick(view: View?, position: Int) {
    }

    /**
     * Empty until initView runs; a missing "nid" extra leaves it empty, so requests and routes
     * carry an empty course segment.
     */
    var course_id=""
    var adapter:PagedDataAdapter<CourseGroupContent>? = null

    override fun initView() {
        course_id =  intent.getStringExtra("nid") ?: ""
        findViewById<WitsToolBar>(R.id.toolbar).setToolbarTitle(this,"试读")
        val helper= MultiRecyclerHelper.Builder<CourseGroupContent>()

        adapter = TrailCourseDataSource(findViewById(R.id.refreshLayout),this)
        helper.dataAdapter = adapter
        val registry = ViewTypeRegistry()
        // View type 0 is the only registered type, so every row binds through Holder.
        registry.register(0, Holder::class.java)
        helper.setViewTypeRegistry(registry)
        helper.itemClickListener=this
        helper.build().attachTo(findViewById<RecyclerView>(R.id.recyclerView)).start()
    }

    @ItemLayout(layout = R.layout.item_trail_course)
    class Holder(itemView: View) :ViewBinder<CourseGroupContent>(itemView){

        var titleView: TextView = itemView.findViewById(R.id.item_title)
        var subtitleView: TextView = itemView.findViewById(R.id.item_sub_title)

        var dateFormat = SimpleDateFormat("可试读 | MM-dd HH:mm")

        override fun setData2(data: CourseGroupContent?) {
            super.setData2(data)
            data?.let {
                titleView.text=it.content_title
                // content_updated_at is in seconds and Date expects milliseconds, so 1500 becomes
                // 1,500,000 ms before formatting in the device's default time zone.
                subtitleView.text = dateFormat.format(Date(it.content_updated_at*1000))
            }
        }

        // a tap on the row is a child click (onItemChildClick opens the lesson)
        override fun bindItemChildClick(): IntArray = intArrayOf(R.id.content_layout)
    }

    override fun onItemChildClick(view: View?, position: Int) {
       // If the adapter is null or returns no item for the position, the tap is ignored.
       val item=  adapter?.getItem(position) ?: return
        // For course "7" and item id 12, this routes to "/courses/7/contents/12".
        Router.open("/courses/${course_id}/contents/${item.id}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // adapter stays null if initView never ran, and then nothing is disposed.
        adapter?.dispose()
    }
}
