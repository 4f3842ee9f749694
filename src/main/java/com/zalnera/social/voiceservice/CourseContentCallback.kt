/*
 * Handles a content detail response for one queued audio item: it stores the media on the item
 * and, when refresh is set, starts playback.
 */
package com.zalnera.social.voiceservice

import com.zalnera.social.bean.curriculum.CourseAudio
import com.zalnera.social.bean.curriculum.CourseContentInfo
import com.qualeno.framework.media.manager.AudioManager
import io.reactivex.functions.Consumer

class CourseContentCallback(
    private val audio: CourseAudio,
    private val courseId: String,
    private val refresh: Boolean
) : Consumer<CourseContentInfo> {

    override fun accept(info: CourseContentInfo) {
        // Only the first media produced for this course is kept on the item.
        audio.media = info.transform(courseId)[0]
        if (refresh) {
            AudioManager.playMedia(audio.media)
        }
    }
}
