/*
 * Keeps one app-wide playback queue of MediaEntity items with a cursor (index), and drives
 * PlaybackController through it. next and prev scan from index using nextCursor or prevCursor,
 * skip entries whose url is not a web URL, move index, and pass the result to playEntity, which
 * prepares the url and notifies every AudioCallback. The init block runs on first access and links
 * bound IAudioView objects to controller progress and PlayerStateRegistry state changes. release
 * clears the queue, current entry and index; stop also releases the controller.
 */
package com.qualeno.framework.media.manager

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Patterns
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.ProgressListener
import java.util.Observable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 非视图管理器
 */

object AudioManager {
    const val TAG = "AudioManager"
    private var current: MediaEntity? = null
    private val queue = ArrayList<MediaEntity>()
    /**
     * Copy-on-write lists let callbacks and views be added or removed while another thread or a
     * callback is iterating them.
     */
    private val audioCallbacks = CopyOnWriteArrayList<AudioCallback>()
    private val audioViews = CopyOnWriteArrayList<IAudioView>()
    /**
     * -1 means no position; nextCursor(-1) gives 0 in both modes, so the first next starts at the
     * head.
     */
    var index: Int = -1
    /**
     * Makes cursors wrap; with 3 entries, next from 2 goes to 0 and prev from 0 goes to 2.
     */
    var isLoop: Boolean = false

    /**
     * Hands the player's progress (on the UI thread) and states on to the bound audio views.
     */
    init {
        // Progress is posted to the main looper so views are updated on the UI thread; state
        // changes are forwarded on the publishing thread.
        val mainHandler = Handler(Looper.getMainLooper())
        PlaybackController.addProgressListener(this, object : ProgressListener {
            override fun onProgress(position: Long, buffered: Long) {
                mainHandler.post { audioViews.forEach { it.onProgressChanged(position, buffered) } }
            }
        })
        PlayerStateRegistry.addObserver(object : PlayerStateObserver {
            override fun onPlayerStateChanged(o: Observable?, state: PlayerInstanceState?) {
                audioViews.forEach { it.onStateChanged(o, state) }
            }
        })
    }

    fun getCurrent(): MediaEntity? = current

    fun isPlaying(): Boolean {
        // a missing url compares against a placeholder so it never matches the playing uri
        return (PlaybackController.isPlaying() && current != null
                && PlaybackController.getCurrentUri() == (current?.url?.let { Uri.parse(it) } ?: "none_template")
                )
    }

    /**
     * A null entity does not switch media; it only logs and calls the controller's resume.
     * Otherwise the entity becomes current, its url is prepared if present, and each callback gets
     * the new entry.
     */
    private fun playEntity(mediaEntity: MediaEntity?) {
        if (mediaEntity == null) {
            Log.e(TAG, "none next")
            return PlaybackController.resume()
        }
        current = mediaEntity
        current?.url?.let {
            PlaybackController.prepare(it)
        }
        for (callback in audioCallbacks) {
            callback?.onCurrentChanged(current!!)
        }
    }

    /**
     * Tries at most queue.size entries after index; index changes only on a hit. Non-loop with 3
     * entries and index 0: tries 1 and 2, then nextCursor(2) = 3 ends the loop.
     */
    private fun findNextMedia(): MediaEntity? {
        var i = nextCursor(index)
        var count = 0
        val size = queue.size
        // The count cap ends the scan in loop mode, where cursors wrap forever, when no entry has
        // a valid url.
        while (i < queue.size && i >= 0 && count++ < size) {
            val nextMedia = queue[i]
            if (checkUrlAvailable(nextMedia)) {
                index = i
                return nextMedia
            } else {
                i = nextCursor(i)
            }
        }
        return null
    }

    private fun findPrevMedia(): MediaEntity? {
        // With no position selected the scan starts at -1, fails the bounds check and returns
        // null, even in loop mode.
        var i = if (index < 0) -1 else prevCursor(index)
        var count = 0
        val size = queue.size
        while (i < queue.size && i >= 0 && count++ < size) {
            val mediaEntity = queue[i]
            if (checkUrlAvailable(mediaEntity)) {
                index = i
                return mediaEntity
            } else {
                i = prevCursor(i)
            }
        }
        return null
    }

    fun next() {
        val nextMedia = findNextMedia()
        playEntity(nextMedia)
    }

    /**
     * Calls play only when the controller is already playing the current url; otherwise plays
     * current, or the next valid queue entry if current is null.
     */
    fun playCurrent() {
        if (PlaybackController.isPlaying() && PlaybackController.getCurrentUri() == (current?.url?.let { Uri.parse(it) } ?: "none_template")) {
            PlaybackController.play()
            Log.d(TAG, "playing:${current?.title}")
        } else {
            playEntity(current ?: findNextMedia())
            Log.d(TAG, "playCurrent:${current?.title}")
        }
    }

    fun prev() {
        val findPrevMedia = findPrevMedia()
        playEntity(findPrevMedia)
    }

    fun stop() {
        release()
        PlaybackController.release()
    }

    fun resume() {
        PlaybackController.play()
    }

    /**
     * Callback and view registrations are kept; only queue state is reset before the controller is
     * stopped.
     */
    fun release() {
        current = null
        index = -1
        queue.clear()
        for (callback in audioCallbacks) {
            callback?.release()
        }
        PlaybackController.stop()
    }

    fun toggle() {
        if (isPlaying()) {
            pause()
        } else {
            playCurrent()
        }
    }

    /**
     * An empty queue yields -1. Non-loop returns cursor + 1 even when that equals size, which the
     * caller's bounds check treats as the end.
     */
    private fun nextCursor(cursor: Int): Int {
        val size = queue.size
        if (size <= 0) {
            return -1
        }
        var nextCursor = -1
        if (isLoop) {
            nextCursor = (cursor + 1) % size
        } else if (cursor < queue.size) {
            nextCursor = cursor + 1
        }
        return nextCursor
    }

    /**
     * False for a null entity or url; otherwise the whole url must match Patterns.WEB_URL.
     */
    private fun checkUrlAvailable(mediaEntity: MediaEntity?): Boolean {
        return mediaEntity?.url?.let { Patterns.WEB_URL.matcher(it)?.matches() } ?: false
    }

    /**
     * Loop mode adds size before the modulo so 0 maps to size - 1 instead of -1; non-loop from 0
     * gives -1, ending the scan.
     */
    private fun prevCursor(cursor: Int): Int {
        val size = queue.size
        if (size <= 0) {
            return -1
        }
        return if (isLoop) {
            ((cursor - 1) + size) % size
        } else cursor - 1
    }

    fun pause() {
        PlaybackController.resume()
    }

    fun addMedia(mediaEntity: MediaEntity) {
        queue.add(mediaEntity)
    }

    fun insertMedia(mediaEntity: MediaEntity) {
        // insertMedia puts entries at the front without changing index, so index may
        // then point to a different entry.
        queue.add(0, mediaEntity)
    }

    fun addAlbum(albums: List<MediaEntity>) {
        queue.addAll(albums)
    }

    /**
     * contains and indexOf use equals, so an equal entry already queued is reused and index points
     * to its first occurrence.
     */
    fun playMedia(mediaEntity: MediaEntity) {
        if (!queue.contains(mediaEntity)) {
            queue.add(0, mediaEntity)
        }
        current = mediaEntity
        index = queue.indexOf(mediaEntity)
        playCurrent()
    }

    fun addAudioCallback(callback: AudioCallback) {
        audioCallbacks.add(callback)
    }

    fun bind(av: IAudioView) {
        audioViews.add(av)
    }

    fun removeAudioCallback(callback: AudioCallback) {
        audioCallbacks.remove(callback)
    }

    fun unbind(av: IAudioView) {
        audioViews.remove(av)
    }

    interface MediaProvider {
        fun subscribePlaying(block: (Boolean) -> Unit)
        fun subscribeQueue(block: (List<MediaEntity>) -> Unit)
        fun subscribeCurrent(block: (MediaEntity) -> Unit)
        fun subscribeNext(block: (MediaEntity) -> Unit)
        fun subscribeLoop(block: (Boolean) -> Unit)
    }

    /**
     * playEntity calls onCurrentChanged after each switch, and release() calls release on every
     * callback.
     */
    interface AudioCallback {
        fun onCurrentChanged(mediaEntity: MediaEntity)
        fun onCleared()
        fun release()
    }
}
