/*
 * Turns playback progress callbacks and player state changes into Bundles pushed onto one shared
 * subject, so subscribers get both kinds of event from a single stream. Both listeners are
 * registered in the object's initializer, so nothing is republished until PlaybackBus is first
 * accessed. A PublishSubject delivers only events emitted after a subscriber attaches.
 */
package com.zalnera.social.util

import android.os.Bundle
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.ProgressListener
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerStateObserver
import com.qualeno.framework.media.manager.PlayerStateRegistry
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Observable

/**
 * Republishes playback progress and player state changes as bundles tagged with a "type" key.
 */
object PlaybackBus {

    /**
     * toSerialized orders onNext calls from both listeners so subscribers never see overlapping
     * emissions.
     */
    var bus: Subject<Bundle> = PublishSubject.create<Bundle>().toSerialized()

    init {
        PlaybackController.addProgressListener(this, object : ProgressListener {
            override fun onProgress(progress: Long, duration: Long) {
                if (bus != null) {
                    val bundle = Bundle()
                    // Only the position is put in the bundle; the duration argument is dropped.
                    bundle.putLong("progress", progress)
                    bundle.putString("type", "progress")
                    bus.onNext(bundle)
                }
            }
        })
        PlayerStateRegistry.addObserver(object : PlayerStateObserver {
            override fun onPlayerStateChanged(o: Observable?, playState: PlayerInstanceState?) {
                if (bus != null) {
                    val bundle = Bundle()
                    // The state goes in as a Serializable, so subscribers read it back with
                    // getSerializable and a cast.
                    bundle.putSerializable("state", playState)
                    bundle.putString("type", "state")
                    bus.onNext(bundle)
                }
            }
        })
    }
}
