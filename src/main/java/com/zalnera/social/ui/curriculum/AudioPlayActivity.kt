/*
 * Shows a screen with the audio list layout that slides in from the bottom and closes itself when
 * the shared AudioManager reports a release. The listener is registered in onCreate and removed in
 * onDestroy, so callbacks reach only a live instance. Both the close icon and the release callback
 * go through finish, which plays the slide-out animation.
 */
package com.zalnera.social.ui.curriculum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.manager.AudioManager

class AudioPlayActivity : WitsActivity() {

    companion object {

        fun start(ctx: Context) {
            if (ctx is CurriculumDetailActivity) {
                return
            }
            val it = Intent(ctx, AudioPlayActivity::class.java)
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking another; a
            // non-Activity context must add NEW_TASK to start an activity, and only an Activity
            // context gets the slide-in transition.
            it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            val isActivityContext = ctx is Activity
            if (!isActivityContext) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(it)
            ((if (isActivityContext) ctx else null) as Activity?)?.overridePendingTransition(R.anim.menu_bottombar_in, 0)
        }

    }

    private val playerListener = object : AudioManager.AudioCallback {
        override fun onCleared() {

        }

        override fun onCurrentChanged(entity: MediaEntity) {

        }

        override fun release() {
            finish()
        }
    }

    override fun initView() {
        findViewById<IconView>(R.id.tipClose).setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AudioManager.addAudioCallback(playerListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioManager.removeAudioCallback(playerListener)
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_audiolist
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.menu_bottombar_out)
    }

}
