/*
 * Base for fragments hosted by WrapCourseDetailsActivity. It gives them the host's window, a
 * finish shortcut and the course id from the "nid" argument.
 */
package com.zalnera.social.ui.book.fragment

import android.view.Window
import com.zalnera.social.ui.courseDetails.WrapCourseDetailsActivity
import unnamed.WitsFragment

abstract class CourseDetailFragmentBase : WitsFragment() {
    fun finish() {
        mcontext.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val mcontext: WrapCourseDetailsActivity by lazy {
        // The cast runs on first use and throws if the host is another activity or context is
        // null.
        context as WrapCourseDetailsActivity
    }
    val window: Window
        get() = mcontext.window

    val courseId: String  by lazy {
        arguments?.getString("nid")?: ""
    }

}
