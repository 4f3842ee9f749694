/*
 * Keeps the shared list of course audio items and the position of the one being played, and moves
 * playback through them. loadCourse fetches a course's list, and CourseListCallback fills queue,
 * then realigns currentIndex with what AudioManager is playing. play, next and prev set
 * currentIndex first, then call requestMedia, whose CourseContentCallback attaches media to the
 * item and may start it.
 */
package com.zalnera.social.voiceservice

import android.view.Gravity
import com.zalnera.social.bean.curriculum.CourseAudio
import com.qualeno.framework.media.manager.AudioManager
import unnamed.ApiClient
import unnamed.CollectionUtils
import unnamed.CourseService
import unnamed.PreferenceStore
import unnamed.RequestTransformer
import unnamed.ToastUtil

object CourseAudioQueue {

    /**
     * Changed from outside: CourseListCallback clears or extends it through queueOf, and items
     * gain media when their detail request returns.
     */
    val queue = mutableListOf<CourseAudio>()
    /**
     * Becomes -1 when play or syncCurrentIndex finds no item with a matching content_id.
     */
    private var currentIndex = 0


    // Accessors used by the response callbacks
    fun refreshCurrentIndex(audioQueue: CourseAudioQueue) {
        audioQueue.syncCurrentIndex()
    }

    fun queueOf(audioQueue: CourseAudioQueue): MutableList<CourseAudio> {
        return queue
    }

    /**
     * An out-of-range index, such as -1 or any index on an empty queue, is caught and gives null.
     */
    fun getCurrent(): CourseAudio? {
        return try {
            queue[currentIndex]
        } catch (e: Exception) {
            null
        }
    }

    fun play(audio: CourseAudio) {
        currentIndex = queue.indexOfFirst { it.content_id == audio.content_id }
        requestMedia(audio)
    }

    /**
     * With refresh true, CourseContentCallback starts playback when media arrives; with false it
     * only attaches the media.
     */
    private fun requestMedia(audio: CourseAudio, refresh: Boolean = true) {
        val contentId = audio.content_id
        val courseId = audio.course_id
        ApiClient.create(CourseService::class.java).getContentDetail(contentId, courseId)
                .compose(RequestTransformer())
                .subscribe(CourseContentCallback(audio, courseId, refresh))
    }

    fun recordPlayback(courseId: String, contentId: String) {
        ApiClient.create(CourseService::class.java).getCourseAudioUri(courseId, contentId)
                .compose(RequestTransformer())
                .subscribe(UriCallback)
    }

    fun loadCourse(courseId: String, refresh: Boolean = true) {
        // A per-course preference picks the sort order; if it is missing it defaults to true,
        // which gives "desc".
        val currentIndex = if (PreferenceStore.getBoolean(
                        "sort_course_type_$courseId",
                        true)) "desc" else "asc"
        ApiClient.create(CourseService::class.java).listCourseAudio(courseId, currentIndex)
                .compose(RequestTransformer())
                .subscribe(CourseListCallback(refresh))

    }

    /**
     * With 3 items and currentIndex 2, sizeOf - 1 is 2, so a toast is shown and the index does not
     * change.
     */
    fun next() {
        if (currentIndex >= CollectionUtils.sizeOf(queue) - 1) {
            ToastUtil.show("当前为最后一节课", Gravity.CENTER)
            return
        }
        currentIndex++
        play(queue[currentIndex])
    }

    fun prev() {
        if (currentIndex <= 0) {
            ToastUtil.show("当前为第一节课", Gravity.CENTER)
            return
        }
        currentIndex--
        play(queue[currentIndex])
    }

    private fun prefetchNeighbors() {
        if (currentIndex <= CollectionUtils.sizeOf(queue)) {
            requestMedia(queue[currentIndex + 1], false)
        }
        if (currentIndex > 0) {
            requestMedia(queue[currentIndex - 1], false)
        }
    }

    /**
     * Matches AudioManager's current media id against content_id, so after a list load the index
     * follows the item that is actually playing.
     */
    private fun syncCurrentIndex() {
        val media = AudioManager.getCurrent()
        currentIndex = queue.indexOfFirst { it.content_id == media?.id }
        if (currentIndex >= 0) {
            queue[currentIndex].media = media
        }
    }
}
