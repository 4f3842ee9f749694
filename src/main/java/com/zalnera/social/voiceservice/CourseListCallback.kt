/*
 * Handles a course audio list response by filling CourseAudioQueue's queue and then syncing its
 * current index with the player.
 */
package com.zalnera.social.voiceservice

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.social.bean.curriculum.CourseAudio
import unnamed.CollectionUtils
import io.reactivex.functions.Consumer

class CourseListCallback(private val refresh: Boolean) : Consumer<CommonList<CourseAudio>> {

    override fun accept(list: CommonList<CourseAudio>) {
        // With refresh false, list.items are added after the existing entries instead of replacing
        // them.
        if (refresh) {
            CourseAudioQueue.queueOf(CourseAudioQueue).clear()
        }
        CourseAudioQueue.queueOf(CourseAudioQueue).addAll(list.items)

        if (!CollectionUtils.isEmpty(CourseAudioQueue.queueOf(CourseAudioQueue))) {
            CourseAudioQueue.refreshCurrentIndex(CourseAudioQueue)
        }
    }

}
