/*
 * Finishes a progress post after a course detail request by caching the loaded course under its
 * id, then posting the captured position and duration.
 */
package com.zalnera.social.util

import com.zalnera.social.bean.course.CourseDetailEntity
import io.reactivex.functions.Consumer

class ProgressPostOnLoad(private val course_id: Int, private val content_id: Int, private val current: Long, private val duration: Long) : Consumer<CourseDetailEntity> {
    override fun accept(course: CourseDetailEntity) {
        PlaybackProgressTracker.cache.put(course_id, course)
        PlaybackProgressTracker.postEntityProgress(course, content_id, current, duration)
    }
}
