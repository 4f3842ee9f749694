/*
 * Shows courses of one list type, with the type passed in the fragment's arguments. Launcher puts
 * the type into a Bundle and opens this fragment inside FragmentDockerActivity. The fragment then
 * builds a CoursePresenter for that type and an adapter whose taps open the course.
 */
package com.zalnera.social.ui.circle.homepage

import android.content.Context
import android.os.Bundle
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.social.bean.course.HomePageCourseListEntity
import com.zalnera.social.ui.holder.FragmentDockerActivity
import unnamed.BaseAdapter

class CouseListByTypeFragment : BaseListFragment<HomePageCourseListEntity.CouseListBean.CourseBean, HomePageCourseCallback, CoursePresenter>(), HomePageCourseCallback {
    /**
     * If the arguments are missing, the type is an empty string, and that string still reaches the
     * presenter.
     */
    private val listType by lazy {
        arguments?.getString("listType") ?: ""
    }
    companion object Launcher {
        fun launch(ctx: Context, listType: String, title: String?) {
            val args = Bundle().apply {
                putString("listType", listType)
            }
            FragmentDockerActivity.launch(ctx, CouseListByTypeFragment::class.java,
                    args, title ?: "课程列表")
        }
    }
    override fun showDivider(): Boolean {
        return false
    }

    override fun getPresenter(): CoursePresenter {
        return CoursePresenter(listType, this)
    }

    override fun initAdapter(): BaseAdapter<HomePageCourseListEntity.CouseListBean.CourseBean> {
        // context!! throws if the fragment is not attached when the adapter is built.
        return CourseListAdapter(context!!).apply {
            setOnItemClickListener(ItemClickListener(this, this@CouseListByTypeFragment))
        }
    }

    override fun dealBundle(bundle: Bundle?) {

    }
}
