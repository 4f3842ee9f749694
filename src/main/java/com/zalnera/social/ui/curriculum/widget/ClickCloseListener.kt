/*
 * Shared stateless click listener that stops AudioManager playback whenever its view is tapped.
 */
package com.zalnera.social.ui.curriculum.widget

import android.view.View
import com.qualeno.framework.media.manager.AudioManager

internal object ClickCloseListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioManager.stop()
    }

}
