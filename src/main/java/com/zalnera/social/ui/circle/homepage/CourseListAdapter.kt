/*
 * Shows course rows in a list: every row is inflated from item_home_page_list_item, wrapped in a
 * CourseListTypeHolder, and filled with the CourseBean at its position in data.
 */
package com.zalnera.social.ui.circle.homepage

import android.content.Context
import android.view.ViewGroup
import com.zalnera.android.basic.extension.inflate2
import com.zalnera.social.R
import com.zalnera.social.bean.course.HomePageCourseListEntity
import unnamed.BaseAdapter
import unnamed.ViewBinder

/**
 * 课程列表适配器
 */
class CourseListAdapter(context: Context) : BaseAdapter<HomePageCourseListEntity.CouseListBean.CourseBean>(context) {

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): ViewBinder<*> {
        val itemView = parent?.inflate2(R.layout.item_home_page_list_item)
        // A null parent leaves itemView null, so the !! throws here.
        return CourseListTypeHolder(itemView!!)
    }

    override fun onBindDataHolder(viewHolder: ViewBinder<*>?, position: Int) {
        val courseBean = data[position]
        (viewHolder as CourseListTypeHolder).setData(courseBean)
    }

    override fun getItemDataType(position: Int): Int {
        // Every position reports type 1, so all rows use one holder type and onCreateDataHolder
        // never checks viewType.
        return 1
    }

}
