/*
 * Turns ExoPlayer callbacks for one media `path` into integer state codes. The codes are 1 for
 * first load, 2 for ready and playing, 3 for ready and paused, 4 for error or idle, 5 for ended
 * and 6 for buffering. Each code becomes a `PlayerInstanceState` holding path, code and current
 * position. That state is published through `PlayerStateRegistry` and then stored there under the
 * path.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerStateRegistry

class PlayerListener(private val player: Player, private val path: String) : Player.DefaultEventListener() {
    /**
     * Never reset, so code 1 is sent at most once for the life of this listener, even if loading
     * starts again later.
     */
    private var loadStarted: Boolean = false

    override fun onPlayerError(error: ExoPlaybackException?) {
        super.onPlayerError(error)
        // Errors are reported with the same code as `STATE_IDLE`, so consumers cannot tell them
        // apart by code alone.
        notifyState(4)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
        "onLoadingChanged isLoading = $isLoading WSCNPlayer.playWhenReady = ${player.getPlayWhenReady()}"
        if (isLoading && !loadStarted) {
            notifyState(1)
            loadStarted = true
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        "onPlayerStateChanged  $playWhenReady $playbackState "

        when (playbackState) {
            Player.STATE_BUFFERING -> notifyState(6)
            // One ready state is split by `playWhenReady`: true gives 2, false gives 3.
            Player.STATE_READY ->
                if (playWhenReady) {
                    notifyState(2)
                } else {
                    notifyState(3)
                }
            Player.STATE_ENDED -> notifyState(5)
            Player.STATE_IDLE -> notifyState(4)
        }
    }

    private fun notifyState(playerState: Int) {
        val position = when (playerState) {
            2, 3 -> player.getCurrentPosition()
            else -> player.getCurrentPosition()
        }
        // The position is read from player.getCurrentPosition() for every state.
        val playerInstance = PlayerInstanceState(path, playerState, position)
        "path = $path"
        "state = $playerState"
        " position = $position"
        // Publishing happens before the state is stored under `path`.
        PlayerStateRegistry.publishState(playerInstance)
        PlayerStateRegistry.putState(path, playerInstance)
    }
}
