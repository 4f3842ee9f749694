/*
 * Click listener that opens the course page for the given audio, using its course_id in the route.
 */
package com.zalnera.social.ui.curriculum.widget

import android.view.View
import com.zalnera.social.bean.curriculum.CourseAudio
import com.qualeno.robin.Router

internal class CourseClickListener(private val audio: CourseAudio) : View.OnClickListener {
    override fun onClick(v: View?) {
        Router.navigate("/courses/${audio.course_id}")
    }

}
