/*
 * Receives the map from CourseAudioQueue.recordPlayback's request and reads its "uri" entry.
 */
package com.zalnera.social.voiceservice

import io.reactivex.functions.Consumer

object UriCallback : Consumer<HashMap<String, String>>{

    override fun accept(map: HashMap<String, String>) {
        val uri = map["uri"]
    }

}
