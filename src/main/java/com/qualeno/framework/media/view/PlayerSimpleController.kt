/*
 * Draws a compact playback control overlay over a shared player and keeps it in step with that
 * player's state. A registry observer redraws the play, loading and retry widgets for each state
 * change. `onProgressChanged` only caches positions, and a self-reposting one-second task pushes
 * them to the time bar and labels while the overlay is shown. A hide task fires after the timeout
 * unless user actions restart it. Clicks and scrubbing go through one listener that forwards to
 * `PlaybackController` or to the inherited navigation and seek hooks.
 */
package com.qualeno.framework.media.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ui.TimeBar
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.R
import com.qualeno.framework.media.WitsPlayerView
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerStateObserver
import com.qualeno.framework.media.manager.PlayerStateRegistry
import kotlinx.android.synthetic.main.view_controller_simple.view.*
import java.util.Formatter
import java.util.Locale
import java.util.Observable

class PlayerSimpleController(ctx: Context, attributeSet: AttributeSet? = null) : ControllerView(ctx, attributeSet) {
    private val tag = "PlayerSimpleController"
    /**
     * Shared by every time label and reused for each call, so two labels are never formatted at
     * the same moment.
     */
    val formatBuilder: StringBuilder
    val formatter: Formatter
    private val componentListener: ComponentListener by lazy { ComponentListener() }
    /**
     * Written by `onProgressChanged` and shown only on the next `updateProgress` tick, so the
     * display can lag by up to a second.
     */
    private var playbackPosition: Long = 0
    private var bufferedPosition: Long = 0
    /**
     * Set while the user drags the time bar, so the periodic refresh does not overwrite the
     * position text the drag is showing.
     */
    var scrubbing: Boolean = false
    /**
     * Once true, `play` skips the Wi-Fi check; only a retry tap sets it.
     */
    private var playAnyWhere = false
    /**
     * Uptime in milliseconds when the overlay is due to hide, or the sentinel value while no hide
     * is scheduled.
     */
    private var hideAtMs: Long = 0
    var action: WitsPlayerView.ActionCallback? = null
    var mediaEntity: MediaEntity? = null
    private var showTimeoutMs: Long = 5000

    private val hideAction = Runnable { hide() }

    private val updateProgressAction = Runnable { updateProgress() }
    /**
     * Callbacks may arrive off the UI thread, so every change is posted to the view before any
     * widget is touched.
     */
    private val stateObserver = object : PlayerStateObserver {

        override fun onPlayerStateChanged(observable: Observable?, state: PlayerInstanceState?) {
            post {
                // The play button is reset and the retry and loading views are hidden first, so
                // each state below only changes what differs from this default.
                btn_play.setImageResource(android.R.drawable.ic_media_play)
                btn_play.visibility = View.VISIBLE
                tv_retry.visibility = View.GONE
                loadingView.visibility = View.GONE

                when (state?.state) {
                    1 -> {
                        // 缓冲中
                        loadingView.visibility = View.VISIBLE
                        btn_play.visibility = View.GONE
                    }

                    0 -> {
                    }

                    // Besides the pause icon, this starts the progress loop and the hide
                    // countdown. That makes the overlay auto-hide only once playback is running.
                    2 -> {
                        updateProgress()
                        btn_play.setImageResource(android.R.drawable.ic_media_pause)
                        restartHideTimer()
                    }

                    // The end handling is posted again, so it runs after the reset above has
                    // already been drawn.
                    5 -> post {                            //播放结束
                        onSeekTo(0)
                        onPause()
                        action?.onPlayEnd()
                    }

                    4 -> {                         //播放错误
                        showErrorState()
                    }
                }
            }
        }
    }

    /**
     * 如果超过 5 秒没有操作则自动隐藏
     * */
    private fun restartHideTimer() {
        // Dropping the pending hide first leaves at most one scheduled. For example, at uptime
        // 10000 with the 5000 ms timeout, hideAtMs becomes 15000.
        removeCallbacks(hideAction)
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs
            // A detached view would not run the delayed task, so only the deadline is recorded.
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs)
            }
        } else {
            // 未设置时间
            hideAtMs = -9223372036854775807L
        }
    }

    /**
     * 错误状态
     * */
    private fun showErrorState() {
        // Both loops are stopped so the error view stays up and no timer hides it.
        removeCallbacks(hideAction)
        removeCallbacks(updateProgressAction)
        visibility = View.VISIBLE
        tv_retry.text = "加载失败，请点击重试"
        tv_retry.visibility = View.VISIBLE
        btn_play.visibility = View.GONE
        ly_time.visibility = View.GONE
    }

    /**
     *播放控制
     * */
    private fun togglePlay() {
        // The branches are tried in order: the current player state first, then an already loaded
        // URI, then the last URL passed to `play`.
        if (PlaybackController.isPlaying()) {
            PlaybackController.resume()
        } else if (PlaybackController.getCurrentUri() != null) {
            PlaybackController.play()
        } else if (!TextUtils.isEmpty(currentUrl)) {
            PlaybackController.prepare(currentUrl)
        }
    }

    /**
     * 更新进度
     * */
    private fun updateProgress() {
        ly_time.visibility = View.VISIBLE
        val player = PlaybackController.getPlayer()
        // With no player the duration is 0, so the bar and the duration label show zero length.
        val duration = if (player == null) 0L else player!!.getDuration()

        timebar.setPosition(playbackPosition)
        timebar.setBufferedPosition(bufferedPosition)
        timebar.setDuration(duration)

        durationView?.apply {
            // For example, a duration of 65000 ms is shown as "01:05".
            text = com.google.android.exoplayer2.util.Util.getStringForTime(formatBuilder, formatter, duration)
        }
        positionView?.apply {
            if (!scrubbing) {
                text = com.google.android.exoplayer2.util.Util.getStringForTime(formatBuilder, formatter, playbackPosition)
            }
        }
        // Removing before reposting keeps one pending refresh, however often this is called from
        // state changes or `show`.
        removeCallbacks(updateProgressAction)
        postDelayed(updateProgressAction, 1000)
    }

    private var currentUrl: String = ""


    /**
     * 不显示
     * */
    fun hide() {
        // Hiding stops both the refresh loop and the hide timer, so a hidden overlay posts no
        // further work.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            removeCallbacks(updateProgressAction)
            removeCallbacks(hideAction)
            hideAtMs = -9223372036854775807L
        }
    }

    /**
     * 显示
     * */
    fun show() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            // When paused, the overlay stays visible with no countdown until a state change or
            // action starts it.
            if (isPlaying()) {
                updateProgress()
                restartHideTimer()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer lives while the view is attached, as the player's listeners do.
        PlayerStateRegistry.addObserver(stateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PlayerStateRegistry.removeObserver(stateObserver)
        removeCallbacks(updateProgressAction)
        removeCallbacks(hideAction)
    }

    override fun onDiscontinuity(reason: Int) {
    }

    /**
     * 设置全屏按钮的显示状态
     * */
    fun uiFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            live_fullscreen.setImageResource(R.mipmap.live_media_control_fullscreen_close)
        } else {
            live_fullscreen.setImageResource(R.mipmap.live_media_control_fullscreen)
        }
    }

    override fun onStatusChanged(status: Int) {
    }

    override fun onError(error: ExoPlaybackException?) {
        Log.e(tag, "onError:" + error?.toString())
        error?.printStackTrace()
        showErrorState()
    }

    init {
        View.inflate(context, R.layout.view_controller_simple, this)
        btn_back.setOnClickListener(componentListener)
        btn_pre.setOnClickListener(componentListener)
        btn_next.setOnClickListener(componentListener)
        btn_more.setOnClickListener(componentListener)
        btn_play.setOnClickListener(componentListener)
        live_fullscreen.setOnClickListener(componentListener)
        timebar.addListener(componentListener)
        tv_retry.setOnClickListener(componentListener)

        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder, Locale.getDefault())

        timebar.setPlayedColor(Color.parseColor("#fa4444"))
        timebar.setUnplayedColor(Color.parseColor("#d8d8d8"))
    }



    /**
     * Only caches the values; drawing them is left to the one-second loop.
     */
    override fun onProgressChanged(position: Long, bufferPosition: Long) {
        this.playbackPosition = position
        this.bufferedPosition = bufferPosition
    }


    /**
     * 播放
     * */
    fun play(uri: String) {
        currentUrl = uri
        // Once a retry has set the flag, playback starts on any network.
        if (playAnyWhere) {
            PlaybackController.prepare(Uri.parse(uri))
            return
        }
        if (isWifi(context)) {
            PlaybackController.prepare(Uri.parse(uri))
        } else {
            // Off Wi-Fi, nothing is prepared. The retry view becomes the prompt, and tapping it
            // plays regardless of network.
            removeCallbacks(hideAction)
            tv_retry.visibility = View.VISIBLE
            tv_retry.text = "当前不处于 Wifi 环境，点击播放"
            btn_play.visibility = View.GONE
            return
        }
    }

    private fun isWifi(context: Context): Boolean {
        // The view is only Wi-Fi when a network is active and its type is Wi-Fi, so having no
        // network counts as not Wi-Fi.
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI
    }

    inner class ComponentListener : TimeBar.OnScrubListener, View.OnClickListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {

        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            // Shows the dragged position at once, so the label follows the finger rather than the
            // player.
            scrubbing = true
            positionView?.apply {
                text = com.google.android.exoplayer2.util.Util.getStringForTime(formatBuilder, formatter, position)
            }
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            // Cleared before seeking so the next refresh shows the player's position again. The
            // hide countdown then restarts from the drag.
            scrubbing = false
            onSeekTo(position)
            if (!canceled && PlaybackController != null) {
                onSeekTo(position)
            }
            restartHideTimer()
        }

        override fun onClick(v: View) {
            when (val id = v.id) {
                R.id.btn_back -> (context as? Activity)?.onBackPressed()
                R.id.btn_next -> onNext()
                R.id.btn_pre -> onPrevious()
                R.id.btn_play -> togglePlay()
                R.id.btn_more -> post {
                    action?.onMoreClicked()
                }
                R.id.tv_retry -> {
                    // Sets the bypass before replaying the last URL, so the retry both recovers
                    // from errors and confirms playback off Wi-Fi.
                    playAnyWhere = true
                    play(currentUrl)
                }
                R.id.btn_play -> togglePlay()

                // The current requested orientation decides the direction: anything other than
                // landscape asks for fullscreen, and landscape asks to leave it.
                R.id.live_fullscreen -> if ((context as Activity).requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    onFullscreen(true)
                } else {
                    onFullscreen(false)
                }
            }
        }
    }

}
