/*
 * A single app-wide controller that owns one ExoPlayer running on its own HandlerThread, and most
 * public calls only post Runnables to that thread's handler. initialize() must be called first,
 * because it starts the thread, sets the lateinit handler and posts creation of the player.
 * prepare, previous and next update a URI playlist and an index, then play() posts
 * PrepareRunnable, which reads the shared current URI and PlayerStateRegistry to choose between
 * restarting and resuming. EventListener turns player state changes into progress ticks and
 * forwards state changes and errors to the registered IControllers. updateProgress keeps
 * rescheduling itself and pushes positions to the ProgressListeners.
 */
package com.qualeno.framework.media

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import android.view.TextureView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.EventLogger
import com.qualeno.framework.media.manager.PlayerStateRegistry
import unnamed.PlayerListener
import java.util.concurrent.ConcurrentHashMap

/**
 * 播放器 控制器，都在handler中运行
 */
object WSCNPlayer {
	/**
	 * Holds the speed last passed to setSpeed, and each PrepareRunnable sets it back to 1.
	 */
	private var speed: Float = 1f
	private val handlerThread = HandlerThread("PlayerThread")
	private var player: SimpleExoPlayer? = null

	private fun initPlayer(): SimpleExoPlayer? {
		player = PlayerManager.createPlayer()
		return player
	}

	fun getPlayer(): SimpleExoPlayer? {
		return player
	}

	private lateinit var handler: Handler
	/**
	 * Entries are keyed by a caller-supplied object, and the first registration for a key wins. A
	 * ConcurrentHashMap lets player callbacks iterate while other threads add or remove entries.
	 */
	private var controllers: MutableMap<Any, IController> = ConcurrentHashMap()
	private var progressListeners: MutableMap<Any, ProgressListener> = ConcurrentHashMap()
	/**
	 * Every prepared URI is appended here, duplicates included, and currentIndex points into this
	 * list.
	 */
	private var resources = mutableListOf<Uri>()
	private var currentIndex: Int = 0
	private var current: Uri? = null
	/**
	 * Stays false until a ready state reports a non-negative duration, and no progress updates are
	 * triggered by ready events before that.
	 */
	private var durationSet: Boolean = false
	/**
	 * Kept so that PrepareRunnable can detach the previous item's listener before it attaches one
	 * for the new URI.
	 */
	private var stateListener: PlayerListener? = null

	fun initialize() {
		handlerThread.start()
		handler = Handler(handlerThread.looper)
		// The player is created on the handler thread, so getPlayer() returns null until
		// InitRunnable has run.
		handler.post(InitRunnable)
	}

	internal object InitRunnable : Runnable {
		override fun run() {
			initPlayer()
			player?.setVideoTextureView(null as TextureView?)
			player?.addListener(EventListener())
			player?.addAnalyticsListener(EventLogger(PlayerManager.trackSelector))
		}
	}


	private val runnable = Runnable {
		updateProgress()
	}
	fun register(any: Any, progresListener: ProgressListener) {
		if (!progressListeners.containsKey(any)) {
			progressListeners[any] = progresListener
		}
	}


	fun addController(any: Any, controller: IController) {
		if (!controllers.containsKey(any)) {
			controllers[any] = controller
		}
	}

	fun removeController(any: Any) {
		if (controllers.containsKey(any)) {
			controllers.remove(any)
		}
	}

	fun unRegister(any: Any) {
		if (progressListeners.containsKey(any)) {
			progressListeners.remove(any)
		}
	}

	/**
	 * media url 准备
	 */
	fun prepare(url: String) {
		val uri = Uri.parse(url)
		prepare(uri)
	}


	/**
	 * 媒体资源准备
	 */
	internal fun prepare(dataSource: DataSources.IDataSource) {
		prepare(dataSource.uri)
	}

	fun prepare(uri: Uri) {
		// Preparing the URI that is already playing does nothing. The same URI while paused or
		// ended is appended again and restarted.
		if (uri == current && isPlaying()) {
			return
		}
		this.current = uri
		resources.add(uri)
		// The new URI becomes the last entry, so preparing a third URI sets the index to 2.
		currentIndex = resources.size - 1
		play()
	}

	/**
	 * seek to pos
	 **/
	fun seekTo(positionMs: Long) {
		handler.post(SeekRunnable(positionMs))
	}


	/**
	 * 上一首
	 */
	fun previous() {
		// At index 0 this does nothing and does not wrap, unlike next().
		if (currentIndex == 0 || resources.isEmpty()) {
			return
		}
		currentIndex--
		current = resources[currentIndex]
		play()
	}

	/**
	 * 下一首
	 */
	fun next() {
		if (resources.isEmpty()) {
			return
		}
		// Wraps around at the end: with 3 items, index 2 moves to 0.
		currentIndex = if (currentIndex >= resources.size - 1) 0 else currentIndex + 1
		current = resources[currentIndex]
		play()
	}

	fun pause() {
		// Dropping the pending progress tick ends the update loop before pausing.
		handler.removeCallbacks(runnable)
		handler.post(PauseRunnable)
	}

	fun release() {
		// Discards every queued task, including a pending prepare or tick, before stopping. The
		// player object itself is kept.
		handler.removeCallbacksAndMessages(null)
		current = null
		resources.clear()
		currentIndex = 0
		handler.post(ReleaseRunnable)
	}

	fun resume() {
		handler.post(PlayRunnable)
		// Runs on the caller's thread, reading the player directly and scheduling the next tick on
		// the handler.
		updateProgress()
	}

	fun stop() {
		handler.removeCallbacks(runnable)
		handler.post(StopRunnable)
	}

	fun getCurrent(): Uri? {
		return current
	}

	fun isPlaying(): Boolean {
		if (TextUtils.isEmpty(current?.toString())) {
			return false
		}
		val state = PlayerStateRegistry.getState(current?.toString() ?: "").state
		// Counts as playing only when playWhenReady is set and the registry state for this URI is
		// neither 4 nor 5.
		return (player?.getPlayWhenReady() ?: false
				&& state != 5
				&& state != 4)
	}

	private fun play() {
		// Reset so that the next ready callback checks the duration again.
		durationSet = false
		handler.post(PrepareRunnable)
	}

	fun updateProgress() {
		val position = player?.getCurrentPosition() ?: 0L
		val bufferedPosition = player?.getBufferedPosition() ?: 0L
		var duration = player?.getDuration() ?: 0L
		// An unknown, negative duration skips both the notification and the reschedule, so the
		// loop halts until a later ready event calls this again.
		if (duration < 0) {
			return
		}
		val log = "current: $position , buffered: $bufferedPosition , duration: $duration"
		handler.post(ProgressNotifyRunnable(position, bufferedPosition))
		// 播放状态：1 空闲，3 就绪，4 结束
		val playbackState = if (null == player) 1 else player?.getPlaybackState()
		// Ticks keep coming only while the player is neither idle nor ended.
		if (playbackState != 1 && playbackState != 4) {
			var delayMs: Long
			if (player?.getPlayWhenReady() == true && playbackState == 3) {
				// Aligns ticks to 500 ms steps of the playback position. At 1230 ms the delay is
				// 270 ms. At 1460 ms the delay would be 40 ms, which is under 100, so it becomes
				// 540 ms and the tick lands at 2000 ms.
				delayMs = 500 - position % 500
				if (delayMs < 100) {
					delayMs += 500
				}
			} else {
				// When paused or buffering, the position is polled at a fixed 500 ms.
				delayMs = 500
			}
			handler.postDelayed(runnable, delayMs)
		}
	}

	internal object PrepareRunnable : Runnable {
		override fun run() {
			// Reads current when the task runs, so it uses the latest URI set before then.
			val mediaSource = DataSources.buildMediaSource(current!!, null)
			player?.apply {
				removeListener(stateListener)
				setPlayWhenReady(true)
				var needReset = false
				val playerState = PlayerStateRegistry.getState(current.toString())
				// Registry states 0, 4 and 5 restart from zero with a reset. State 3 cancels the
				// pending tick. Any other state resumes at the saved position.
				when (playerState.state) {
					0, 4, 5 -> {
						needReset = true
						seekTo(0)
					}
					3 -> {
						handler.removeCallbacks(runnable)
					}
					else -> {
						seekTo(playerState.position)
					}
				}
				stateListener = PlayerListener(player!!, current.toString())
				addListener(stateListener)
				// needReset decides whether the position is reset, and the state is always reset.
				prepare(mediaSource, needReset, true)
				WSCNPlayer.setSpeed(1f)
			}
		}
	}

	private object PlayRunnable : Runnable {
		override fun run() {
			player?.setPlayWhenReady(true)
		}
	}

	internal object PauseRunnable : Runnable {
		override fun run() {
			player?.setPlayWhenReady(false)
		}
	}

	private object StopRunnable : Runnable {
		override fun run() {
			player?.setPlayWhenReady(false)
			player?.stop()
		}
	}

	internal object ReleaseRunnable : Runnable {
		override fun run() {
			player?.stop()
		}
	}

	internal class SeekRunnable(private val position: Long) : Runnable {
		override fun run() {
			player?.seekTo(position)
		}
	}

	internal class ProgressNotifyRunnable(private val current: Long, private val buffered: Long) : Runnable {

		override fun run() {
			progressListeners.forEach {
				it.value.onProgress(current, buffered)
			}
		}
	}

	class EventListener : Player.DefaultEventListener() {

		override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
			super.onPlayerStateChanged(playWhenReady, playbackState)
			// Duration is marked known only on a ready state whose duration is not negative.
			if (playbackState == 3 && !durationSet && player?.getDuration() ?: 0L >= 0) {
				durationSet = true
			}
			if (playbackState == 3 && durationSet) {
				updateProgress()
			}
			// Every state change reaches the controllers, whatever durationSet is.
			statusChanged(playbackState)
		}

		override fun onPositionDiscontinuity(reason: Int) {
			super.onPositionDiscontinuity(reason)
			player?.getCurrentWindowIndex()
		}

		override fun onPlayerError(error: ExoPlaybackException?) {
			super.onPlayerError(error)
			Log.e("WSCNPlayer", "ExoPlaybackException  type: ${error?.type} ," +
					"rendererIndex: ${error?.rendererIndex}   \n  " +
					"${error?.cause?.message}")
			controllers.iterator().forEach {
				it.value.onPlayerError(error)
			}
		}

		override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
			super.onTracksChanged(trackGroups, trackSelections)
		}
	}

	fun getSpeed(): Float {
		return speed
	}

	fun setSpeed(speed: Float) {
		WSCNPlayer.speed = speed
		// Only the speed changes, and pitch stays at 1.
		val playbackParameters = PlaybackParameters(speed, 1f)
		player?.setPlaybackParameters(playbackParameters)
	}

	/**
	 * 静音设置，作用于 1 号渲染器的轨道选择参数
	 */
	fun keepSilence(silence: Boolean) {
		val parametersBuilder = PlayerManager.trackSelector.buildUponParameters()
		// Renderer 1 is disabled while silence is true. Its overrides are cleared so earlier
		// manual selections do not persist.
		parametersBuilder.setRendererDisabled(1, silence)
		parametersBuilder.clearSelectionOverrides(1)
		PlayerManager.trackSelector.setParameters(parametersBuilder)
	}

	fun statusChanged(status: Int) {
		controllers.iterator().forEach {
			it.value.onPlayerStateChanged(status)
		}
	}


}
