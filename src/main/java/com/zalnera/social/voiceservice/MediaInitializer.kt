/*
 * Sets up media at application start: PlayerManager gets the app and a shared HTTP client, then
 * FloatAudioManager is initialized.
 */
package com.zalnera.social.voiceservice

import android.app.Application
import com.zalnera.social.ui.curriculum.widget.FloatAudioManager
import com.qualeno.framework.media.PlayerManager
import unnamed.HttpClientFactory

object MediaInitializer {
    fun init(app: Application) {
        //媒体播放初始化
        val client = HttpClientFactory.getClient()
        PlayerManager.initialize(app, client)
        //全局所有音频
        FloatAudioManager.init(app)
    }
}
