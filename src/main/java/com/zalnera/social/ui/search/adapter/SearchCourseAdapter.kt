/*
 * Binds course search results to rows: setData replaces the list and add appends to it, and both
 * redraw the whole list. Each holder is built with the adapter's own list, so its tap handler
 * reads whatever item sits at the row's position at tap time, not the item it was bound with. A
 * tap routes to the course's page by its id and, when the screen provides keywords, remembers the
 * result's keyword.
 */
package com.zalnera.social.ui.search.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.search.SearchCourseResultList.SearchCourseResultItemBean
import com.qualeno.robin.Router
import unnamed.BaseCleverHolder
import unnamed.KeyWordProvider

/**
 * Courses found by a search: cover, name with the query highlighted, author; a tap opens the course.
 */
class SearchCourseAdapter(private val context: Context) : RecyclerView.Adapter<SearchCourseAdapter.CourseResultHolder>() {

    /**
     * Typed Any so the holders can share it; a row whose item is not a course result binds null,
     * which leaves its views as they were.
     */
    val list = ArrayList<Any>()

    fun setData(courses: List<SearchCourseResultItemBean>) {
        list.clear()
        add(courses)
    }

    fun add(courses: List<SearchCourseResultItemBean>) {
        list.addAll(courses)
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    /**
     * The holder gets this same list object, so rows appended later by add are seen by its tap
     * handler.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CourseResultHolder(context).apply { addListener(list) }

    override fun onBindViewHolder(holder: CourseResultHolder, position: Int) {
        holder.setData(list[position] as? SearchCourseResultItemBean)
    }

    /**
     * Inflated with no parent, so the layout's own size attributes are dropped; full width and
     * wrapped height are set here instead.
     */
    class CourseResultHolder(ctx: Context) : BaseCleverHolder<SearchCourseResultItemBean>(
            LayoutInflater.from(ctx).inflate(R.layout.view_course_result_card, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {

        private val cover = itemView.findViewById<WitImageView>(R.id.wiv_course_cover)
        private val title = itemView.findViewById<TextView>(R.id.tv_course_title)
        private val desc = itemView.findViewById<TextView>(R.id.tv_course_desc)

        override fun setData(data: SearchCourseResultItemBean?) {
            super.setData(data)
            // A missing item or course leaves the row as it was last bound.
            val course = data?.course ?: return
            cover?.load(course.image_uri)
            title?.text = data.getHighLightedDesc(itemView.context, course.name)
            desc?.text = course.content_query?.author_name ?: ""
        }

        /** Taps open the course of the row's item in the live list of the adapter. */
        fun addListener(items: List<Any>) {
            itemView.setOnClickListener { view ->
                val item = items.getOrNull(adapterPosition) as? SearchCourseResultItemBean ?: return@setOnClickListener
                Router.open(view.context, "wits://localhost/courses/${item.course.id}")
                (view.context as? KeyWordProvider)?.rememberKeyword(item.keyword ?: "")
            }
        }
    }
}
