/*
 * Same as ProgressPostOnLoad but takes the content id as a string and converts it with toInt,
 * which throws for a non-numeric id.
 */
package com.zalnera.social.util

import com.zalnera.social.bean.course.CourseDetailEntity
import io.reactivex.functions.Consumer

class ProgressSaveOnLoad(private val course_id:Int, private val content_id: String, private val current: Long, private val duration: Long) : Consumer<CourseDetailEntity> {
    override fun accept(course: CourseDetailEntity) {
        PlaybackProgressTracker.cache.put(course_id, course)
        PlaybackProgressTracker.postEntityProgress(course, content_id.toInt(), current, duration)
    }
}
