/*
 * Reports listening progress for course content to the server as a percentage plus seconds. The
 * course's product id and type are needed for the report, so course details are fetched per course
 * and kept in a ten-entry LRU cache. On a miss, the request's consumer fills the cache and then
 * posts. On a hit, the post happens right away. Either path ends in postEntityProgress, which
 * builds the schedule and hands it to ScheduleUploader.
 */
package com.zalnera.social.util

import android.util.LruCache
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.course.UpdateSchedule
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.manager.AudioManager
import unnamed.ApiClient
import unnamed.CourseService
import unnamed.RequestTransformer

object PlaybackProgressTracker {

    /**
     * Keyed by course id and filled by ProgressPostOnLoad and ProgressSaveOnLoad; the least
     * recently used of ten courses is evicted.
     */
    internal val cache = LruCache<Int, CourseDetailEntity>(10)

    fun postProgress(course_id: Int, content_id: Int, current: Long, duration: Long) {
        val cache: CourseDetailEntity? = cache[course_id]
        // Misses are not merged, so two posts for the same uncached course each issue a detail
        // request.
        if (cache == null) {
            ApiClient.create(CourseService::class.java).getCourseDetail(course_id.toString())
                    .compose(RequestTransformer())
                    .subscribe(ProgressPostOnLoad(course_id, content_id, current, duration))
        } else {
            postEntityProgress(cache, content_id, current, duration)
        }
    }

    private fun postCurrentPlayback() {
        val media = AudioManager.getCurrent()
        if (media != null) {
            // player positions are in milliseconds, the schedule uses seconds
            val `val` = (PlaybackController.getPlayer()?.getCurrentPosition() ?: 0L) / 1000
            val media_duration = (PlaybackController.getPlayer()?.getDuration() ?: 0L) / 1000
            // The product is nonzero only when both values are nonzero, so a position or duration
            // under one second skips the report.
            if (`val` * media_duration != 0L) {
                // album_id serves as the course id for both the cache key and the request.
                val course_id = media.album_id.toInt()
                val cache: CourseDetailEntity? = cache[course_id]
                val content_id = media.id
                if (cache == null) {
                    ApiClient.create(CourseService::class.java).getCourseDetail(course_id.toString())
                            .compose(RequestTransformer(false))
                            .subscribe(ProgressSaveOnLoad(course_id, content_id, `val` , media_duration ))
                } else {
                    postEntityProgress(cache, content_id.toInt(), `val` , media_duration )
                }
            }
        }
    }

    internal fun postEntityProgress(course: CourseDetailEntity, content_id: Int, current: Long, duration: Long) {
        // The ids sent come from the loaded course's product, not from the id used as the cache
        // key.
        val actualCourseId = course.course_info.product.product_id
        val product_type = course.course_info.product.product_type
        val schedule = UpdateSchedule.Schedule()
        // Integer percentage: current 45 and duration 180 give 4500 / 180 = 25. A zero duration
        // gives 0 instead of dividing by zero.
        schedule.progress = (if (duration == 0L) 0 else (current * 100 / duration)).toInt()
        schedule.seconds = current
        schedule.duration = duration
        ScheduleUploader.postSchedule(actualCourseId, product_type, content_id, schedule)
    }
}
