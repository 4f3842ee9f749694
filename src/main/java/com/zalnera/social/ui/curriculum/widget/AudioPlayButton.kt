/*
 * Compound button that inflates btn_audio_play into itself and shows a play or pause icon over a
 * circular progress bar, both set by its callers.
 */
package com.zalnera.social.ui.curriculum.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalnera.social.R
import kotlinx.android.synthetic.main.btn_audio_play.view.*

class AudioPlayButton(
        ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {

    // It starts at zero progress with the play icon, because state(false) selects icon_play.
    init {
        View.inflate(context, R.layout.btn_audio_play, this)
        progress(0)
        state(false)
    }

    /**
     * @param isPlay true为播放 false为暂停
     */
    fun state(isPlay: Boolean) {
        iconView.setText(if (isPlay) R.string.icon_pause else R.string.icon_play)
    }

    fun progress(progress: Int) {
        circle_progressbar.progress = progress
    }

}
