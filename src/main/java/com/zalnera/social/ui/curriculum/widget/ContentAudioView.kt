/*
 * A card widget that shows one audio item's title, file size, elapsed time and duration, with a
 * play/pause icon and a seek bar. While attached to a window it registers a progress listener with
 * PlaybackController and a state observer with PlayerStateRegistry, and removes both on detach.
 * Progress callbacks are ignored unless this card's entity is the current one and playing; they
 * store the position in seconds and schedule a repaint one second later. State changes are posted
 * to the UI thread and mapped to buffering, playing, paused or finished looks. Releasing a drag on
 * the seek bar seeks the player only when this card's item is playing.
 */
package com.zalnera.social.ui.curriculum.widget

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.basic.widget.SeekBarCompat
import com.zalnera.android.media.voice.libmp3lame.LameTimeUtils
import com.zalnera.social.R
import com.zalnera.social.ui.topic.view.TopicTimePopup
import com.zalnera.social.voiceservice.CourseAudioQueue
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.PlayerInstanceProxy
import com.qualeno.framework.media.ProgressListener
import com.qualeno.framework.media.manager.AudioManager
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerStateObserver
import com.qualeno.framework.media.manager.PlayerStateRegistry
import java.util.Observable
import unnamed.FileSizeFormatter
import unnamed.FileSizeLoader
import unnamed.SizeCallback

class ContentAudioView constructor(ctx: Context, attributeSet: AttributeSet? = null) :
        CardView(ctx, attributeSet), PlayerInstanceProxy {

    var init_time: Long = 0
    /**
     * Length in whole seconds, also used as the seek bar maximum; zero means unknown and shows the
     * placeholder text.
     */
    private var duration: Int = 0
    /**
     * Last known position in seconds, kept even while the user drags so the popup can start from
     * it.
     */
    private var progress: Int = 0
    /**
     * While true, setProgress stores the value but leaves the seek bar and time label alone, so
     * player ticks do not move the thumb under the finger.
     */
    var isSeeking = false
    var seekBefore = false

    /**
     * Built on first use, which is the first touch on the seek bar.
     */
    private val helperLazy by lazy {
         TopicTimePopup(context)
    }

    /**
     * Reapplies whatever position is stored when it runs, so it always shows the newest value
     * rather than the one current when it was posted.
     */
    private val updateProgressAction = Runnable {
        setProgress(progress)
    }

    private val progressListener = object : ProgressListener {
        override fun onProgress(position: Long, duration: Long) {
            if (!isPlayingMine) {
                return
            }
            // Milliseconds become whole seconds, e.g. 65400 becomes 65.
            progress = position.toInt() / 1000
            scheduleProgressUpdate()
        }
    }


    private val stateObserver = object : PlayerStateObserver {
        override fun onPlayerStateChanged(o: Observable?, state: PlayerInstanceState?) {
            post {
                // Any state change for another entity resets this card to the play icon. The
                // `when` below then applies only to this card's own entity.
                if (!isReadyMine) {
                    setPlayStatus(false)
                    return@post
                }
                // Codes 1 to 5 are handled; any other value, or a null state, leaves the card
                // unchanged.
                when (state?.state) {
                    1 -> showBuffering()
                    2 -> {
                        showPlaying()
                        // The duration is read again here because the player may only know it once
                        // playback has started.
                        updateDurationFromPlayer()
                    }
                    3 -> setPlayStatus(false)
                    4 -> onPause()
                    5 -> onFinish()
                }
            }
        }
    }

    var mediaEntity: MediaEntity? = null
        set(value) {
            field = value
            // The player state is synced only when the new entity is already current. Otherwise
            // the card is reset to its idle look until a state change arrives.
            if (isReadyMine) {
                refreshState()
            } else {
                resetPlayback()
                setProgress(0)
                setDuration(0)
            }
            // A null entity clears the title; the size line is only updated for a non-null entity.
            title = value?.title ?: ""
            value?.let {
                showFileSize(it)
            }
        }
    private var playing = false
    var course_id: String = ""

    private val isPlayingMine: Boolean
        get() = AudioManager.isPlaying() && isReadyMine

    var title: String = ""
        set(value) {
            findViewById<TextView>(R.id.tv_title).text = value
            field = value
        }

    /**
     * Matches by id against the manager's current item; a null entity or no current item gives
     * false.
     */
    private val isReadyMine: Boolean
        get() = mediaEntity?.let {
            it.id == AudioManager.getCurrent()?.id
        } ?: false

    /**
     * Called only when this card's entity is current, so the manager's global playing flag applies
     * to this card.
     */
    private fun refreshState() {
        setPlayStatus(AudioManager.isPlaying())
        updateDurationFromPlayer()
        scheduleProgressUpdate()
    }

    /**
     * Both branches hide the spinner and enable the seek bar; only the icon glyph differs.
     */
    private fun setPlayStatus(play: Boolean) {
        if (play) {
            findViewById<IconView>(R.id.ic_play).run {
                text = resources.getString(R.string.icon_pause)
                visibility = View.VISIBLE
            }
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            findViewById<SeekBarCompat>(R.id.record_progress).isEnabled = true
        } else {
            findViewById<IconView>(R.id.ic_play).run {
                text = resources.getString(R.string.icon_play)
                visibility = View.VISIBLE
            }
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            findViewById<SeekBarCompat>(R.id.record_progress).isEnabled = true
        }

    }

    init {
        // The layout must be inflated before bindListeners, which looks up its child views.
        inflate(context, R.layout.widget_audio, this)
        bindListeners()
    }


    fun setDuration(duration: Int) {
        findViewById<SeekBarCompat>(R.id.record_progress).max = duration
        findViewById<TextView>(R.id.tv_record_duration).text =
                if (duration == 0) {
                    "-—:-—"
                } else {
                    LameTimeUtils.formatSeconds(duration)
                }
        this@ContentAudioView.duration = duration
    }

    fun resetPlayback() {
        setPlayStatus(false)
        playing = false
    }

    /**
     * Removing the pending runnable first means a burst of progress callbacks yields one repaint,
     * one second after the last of them.
     */
    fun scheduleProgressUpdate() {
        removeCallbacks(updateProgressAction)
        postDelayed(updateProgressAction, 1000)
    }

    fun getDuration(): Int {
        return duration
    }

    /**
     * setPlayStatus restores the icon and hides the spinner again.
     */
    fun showBuffering() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<IconView>(R.id.ic_play).visibility = View.GONE
    }

    fun showPlaying() {
        setPlayStatus(true)
        playing = true
        findViewById<SeekBarCompat>(R.id.record_progress).isEnabled = true

        if (!seekBefore && AudioManager.getCurrent() == mediaEntity) {
            seekBefore = true
        }
    }

    fun updateDurationFromPlayer() {
        // A missing player gives 0, which setDuration shows as the placeholder.
        setDuration(((PlaybackController.getPlayer()?.getDuration() ?: 0L) / 1000).toInt())
    }

    /**
     * Unlike isReadyMine this compares whole entities with ==. A different entity is started and
     * its course queue loaded; the same entity is paused or resumed. A null entity while another
     * item is current does nothing.
     */
    fun togglePlayback() {
        if (AudioManager.getCurrent() != mediaEntity) {
            mediaEntity?.let {
                AudioManager.playMedia(it)
                CourseAudioQueue.loadCourse(course_id, true)
            }
        } else {
            AudioManager.toggle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PlaybackController.addProgressListener(this, progressListener)
        PlayerStateRegistry.addObserver(stateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PlaybackController.removeProgressListener(this)
        PlayerStateRegistry.removeObserver(stateObserver)
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // Views are looked up on each call; the null check skips the update if the seek bar is
        // absent.
        if (findViewById<SeekBarCompat>(R.id.record_progress) != null && !isSeeking) {
            findViewById<SeekBarCompat>(R.id.record_progress).progress = progress
            findViewById<TextView>(R.id.tv_record_time).text = LameTimeUtils.formatSeconds(progress)
        }
    }

    fun bindListeners() {
        findViewById<SeekBarCompat>(R.id.record_progress).isEnabled = false
        findViewById<SeekBarCompat>(R.id.record_progress).setOnSeekBarChangeListener(object : SeekBar
        .OnSeekBarChangeListener {

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
                // The popup opens at the stored position, not the thumb's, and shows elapsed time
                // over total duration.
                helperLazy.showAt(findViewById<SeekBarCompat>(R.id.record_progress), progressToOffsetX(progress))
                helperLazy.setHighlightText(LameTimeUtils.formatSeconds(progress), "/" + LameTimeUtils.formatSeconds(duration))
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                helperLazy.dismiss()
                // Writes back the dropped value so it is kept now that isSeeking is false again.
                findViewById<SeekBarCompat>(R.id.record_progress).progress = seekBar.progress
                if (isPlayingMine) {
                    // Seconds back to milliseconds, e.g. 90 becomes 90000. If this item is not
                    // playing, the thumb just stays where it was dropped.
                    PlaybackController.seekTo(seekBar.progress * 1000L)
                }
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (helperLazy.isPopupShowing) {
                    // Negative values are skipped and leave the popup where it is.
                    if (progress < 0) {
                        return
                    }
                    helperLazy.updatePosition(findViewById<SeekBarCompat>(R.id.record_progress), progressToOffsetX(progress))
                    helperLazy.setHighlightText(LameTimeUtils.formatSeconds(progress), "/" + LameTimeUtils.formatSeconds(duration))
                }

            }
        })
        findViewById<IconView>(R.id.ic_play).setOnClickListener {
            togglePlayback()
        }
    }

    // Maps a progress value (seconds) to an x offset along the seek bar track, accounting for the thumb size
    fun progressToOffsetX(progress: Int): Int {
        // Input is clamped to 0..duration. Example: width 300, thumb 24 gives a span of 300 - 28 =
        // 272 and an offset of 16, so 30 of 120 seconds maps to 0.25 * 272 + 16 = 84. With
        // duration zero the division yields NaN, which toInt turns into 0.
        var fixedProgress = progress
        if (fixedProgress < 0) {
            fixedProgress = 0
        }
        if (fixedProgress > duration) {
            fixedProgress = duration
        }
        val percent: Float = fixedProgress * 1.0F / duration
        val x: Float = percent * (this@ContentAudioView.findViewById<SeekBarCompat>(R.id.record_progress).width -
                this@ContentAudioView.findViewById<SeekBarCompat>(R.id.record_progress).thumbSize * 7 / 6) +
                this@ContentAudioView.findViewById<SeekBarCompat>(R.id.record_progress).thumbSize * 2 / 3
        return x.toInt()
    }

    private fun showFileSize(entity: MediaEntity) {
        // A known size is shown at once; otherwise it is loaded from the URL and stored on the
        // entity, so later binds of the same entity need no lookup.
        if (entity.size > 0) {
            findViewById<TextView>(R.id.audioSize).text = FileSizeFormatter.formatSize(entity.size)
        } else {
            FileSizeLoader.load(entity.url, object : SizeCallback<Long> {
                override fun onSuccess(result: Long) {
                    entity.size = result
                    // The result is shown only if the card still holds this entity, since it may
                    // have been given another one while loading.
                    if (mediaEntity == entity) {
                        findViewById<TextView>(R.id.audioSize).text = FileSizeFormatter.formatSize(result)
                    }
                }

            })
        }
    }

    /**
     * Unlike onPause, finishing also rewinds the shown position to zero.
     */
    fun onFinish() {
        playing = false
        setPlayStatus(false)
        setProgress(0)
    }

    fun onPause() {
        setPlayStatus(false)
    }

    /**
     * A playback error leaves the card in its paused look, with the position kept.
     */
    override fun onError(error: ExoPlaybackException?) {
        onPause()
    }

    override fun onPlayerStateChanged(playbackState: Int) {

    }

    override fun onPlayWhenReadyChanged(playWhenReady: Int) {
    }
}
