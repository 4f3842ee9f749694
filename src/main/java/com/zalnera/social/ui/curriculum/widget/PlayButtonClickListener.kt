/*
 * One shared listener for every floating bar's play button; each click toggles AudioManager
 * between paused and playing.
 */
package com.zalnera.social.ui.curriculum.widget

import android.view.View
import com.qualeno.framework.media.manager.AudioManager

/**
 * The play button of the floating bar: pauses the audio, or plays it.
 */
internal object PlayButtonClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioManager.toggle()
    }
}
