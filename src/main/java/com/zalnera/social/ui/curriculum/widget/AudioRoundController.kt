/*
 * Player control panel that mirrors shared playback state and sends taps and seeks to
 * AudioManager, PlaybackController and CourseAudioQueue. While attached, it registers a
 * PlayerObserver and an AudioManager callback. The observer caches positions and switches the play
 * state, and the callback rebinds the current item's artwork and titles. Play status starts or
 * stops a 200 ms self-reposting Runnable that copies the cached values onto a 0–1000 seekbar and
 * the time labels. The UI therefore refreshes on its own timer, not on each progress event.
 */
package com.zalnera.social.ui.curriculum.widget

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.media.voice.libmp3lame.LameTimeUtils
import com.zalnera.social.R
import com.zalnera.social.voiceservice.CourseAudioQueue
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.manager.AudioManager
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerObserver
import kotlinx.android.synthetic.main.controller_audioround.view.*
import unnamed.SpanBuilder
import java.util.Observable

/**
 * 播放器控制界面
 */
class AudioRoundController(ctx: Context, attributeSet: AttributeSet? = null) : LinearLayout(ctx, attributeSet), View.OnClickListener {

    init {
        View.inflate(context, R.layout.controller_audioround, this)

        listOf(playBack, nextAudioIv, playForward, lastAudioIv, mediacontroller_play_pause, icon_list).forEach { it.setOnClickListener(this) }

        // The seekbar works in thousandths of the duration, and both the seek math and the refresh
        // Runnable assume this 1000 scale.
        mediacontroller_seekbar.max = 1000
        mediacontroller_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // A user drag stops the periodic refresh so it cannot overwrite the thumb
                    // while it moves.
                    updateProgress(false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                updateProgress(false)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mediacontroller_seekbar?.progress = seekBar.progress
                val duration = PlaybackController.getPlayer()?.getDuration() ?: 0L
                // Example: a duration of 180000 with the thumb at 250 gives 180000*250/1000 =
                // 45000, in the player's duration units, and with no player the result is 0.
                val newPosition = duration * seekBar.progress / 1000
                // When playback is not running, it is started first and then moved to the chosen
                // position.
                if (AudioManager.isPlaying()) {
                    PlaybackController.seekTo(newPosition)
                } else {
                    AudioManager.playCurrent()
                    PlaybackController.seekTo(newPosition)
                }

            }
        })
    }

    /**
     * 上次记录的播放进度
     */
    private var progress = 0L

    /**
     * 上次记录的缓存进度
     */
    private var buffered = 0L

    /**
     * onProgress only stores values, and the UI reads them when the refresh timer fires.
     */
    private val cb = object : PlayerObserver {

        override fun onProgress(progress: Long, buffered: Long) {
            // Both values are divided by 1000, the same scale applied to the duration in
            // updateProgressAction, so their ratios stay consistent.
            this@AudioRoundController.progress = progress / 1000
            this@AudioRoundController.buffered = buffered / 1000
        }

        override fun onStateChanged(observable: Observable?, state: PlayerInstanceState?) {
            // The update is posted through the view so it runs on the UI thread: state 2 shows
            // playing, 3 to 5 show paused, and any other code leaves the UI unchanged.
            post {
                when (state?.state) {
                    2 -> {
                        setPlayStatus(true)
                    }
                    3,
                    4,
                    5 -> {
                        setPlayStatus(false)
                    }
                }
            }
        }
    }

    /**
     * Rebinds the titles when the current track changes and shows paused when the queue is
     * cleared, while release does nothing.
     */
    private val wrap = object : AudioManager.AudioCallback {
        override fun onCurrentChanged(entity: MediaEntity) {
            bindCurrent()
        }

        override fun onCleared() {
            setPlayStatus(false)
        }

        override fun release() {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered here and removed in onDetachedFromWindow, so neither listener keeps a
        // reference to a detached view.
        cb.register()
        AudioManager.addAudioCallback(wrap)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.mediacontroller_play_pause -> AudioManager.toggle()
            R.id.lastAudioIv -> {
                CourseAudioQueue.prev()
            }
            R.id.nextAudioIv -> {
                CourseAudioQueue.next()
            }
            R.id.playBack,
            R.id.playForward -> {

            }
            R.id.icon_list -> showListPop()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cb.unregister()
        AudioManager.removeAudioCallback(wrap)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Fills the titles and play state as soon as the layout is inflated, before any callback
        // fires.
        bindCurrent()
    }

    /**
     * 设置播放和暂停状态
     */
    private fun setPlayStatus(play: Boolean) {
        rectview.setStoped(!play)
        mediacontroller_play_pause.setText(if (play) R.string.icon_pause else R.string.icon_video_play)

        //设置是否刷新进度
        updateProgress(play)
    }


    private fun updateProgress(run: Boolean) {
        Logger.log("updateProgress", run)
        // The pending refresh is always removed first, so at most one is ever queued, and passing
        // false just stops the timer.
        removeCallbacks(updateProgressAction)
        if (run) {
            postDelayed(updateProgressAction, 200)
        }
    }

    private fun showListPop() {
        val dialog = AudioListDialog()
        // The hosting context must be a FragmentActivity, because any other context makes this
        // cast fail.
        dialog.show((context as FragmentActivity).supportFragmentManager, "audioDialog")
    }

    private val updateProgressAction = Runnable {
        val player = PlaybackController.getPlayer()
        val totalDuration: Long = player?.getDuration() ?: 0//获取当前的时长

        // An absent player gives a max of 0, which skips the seekbar update.
        val max = totalDuration / 1000
        if (max > 0) {
            // Example: progress 45 with max 180 gives 45*1000/180 = 250 on the bar, and buffered
            // uses the same formula for the secondary bar.
            mediacontroller_seekbar.progress = progress.times(1000).div(max).toInt()
            mediacontroller_seekbar.secondaryProgress = buffered.times(1000).div(max).toInt()

        }
        // An unknown duration shows a placeholder instead of a formatted zero.
        mediacontroller_time_total.text = if (max <= 0) "-—:-—" else LameTimeUtils.formatSeconds(max.toInt())
        mediacontroller_time_current.text = LameTimeUtils.formatSeconds(progress.toInt())

        // Reposts itself every 200 ms until setPlayStatus(false) or a drag calls
        // updateProgress(false).
        updateProgress(true)
        Logger.log("updateProgressAction")
    }

    private fun bindCurrent() {

        // With no current item nothing is bound, but the play status below is still refreshed.
        CourseAudioQueue.getCurrent()?.let {
            imageBackground.load(it.image_uri)
            titleTv.text = it.title
            subTitleTv.text = SpanBuilder("来自 ").appendWithSpan(it.course_title, ForegroundColorSpan(context.contextColor(R.color.blue_5551ff)))
            subTitleTv.setOnClickListener(CourseClickListener(it))
        }


        setPlayStatus(AudioManager.isPlaying())
    }
}
