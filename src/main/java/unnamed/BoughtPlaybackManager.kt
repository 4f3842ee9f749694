/*
 * Turns player progress and player state changes into one stream of Bundles and starts course
 * audio on request. The init block registers a progress listener and a state observer. Each
 * callback wraps its value in a Bundle tagged with a "type" key and pushes it through the emitter
 * stored when the Flowable is subscribed. play skips media that is already playing; otherwise it
 * starts the media, loads the queue for its album_id and records the entity once in mediaList.
 */
package unnamed

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.zalnera.social.ui.courseDetails.bought.BoughtDynamicAudioHolder
import com.zalnera.social.voiceservice.CourseAudioQueue
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.ProgressListener
import com.qualeno.framework.media.manager.AudioManager
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerStateObserver
import com.qualeno.framework.media.manager.PlayerStateRegistry
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.util.Observable

@Deprecated("不用了")
class BoughtPlaybackManager :ScreenChangeListener(){
    override fun onItemAttached(position: Int, viewHolder: RecyclerView.ViewHolder) {

    }

    override fun onItemDetached(position: Int, viewHolder: RecyclerView.ViewHolder) {

        (viewHolder as? BoughtDynamicAudioHolder)?.apply {
            mdata
        }
    }
    /**
     * Stays null until something subscribes to flowable, so the ?. calls in the callbacks drop
     * every event sent before that.
     */
    var emitter:FlowableEmitter<Bundle>? = null;
    /**
     * The create lambda runs on each subscription and overwrites emitter, so only the latest
     * subscriber gets events; LATEST keeps just the newest Bundle when the subscriber falls
     * behind.
     */
    var flowable: Flowable<Bundle> = Flowable.create<Bundle>({ t -> emitter = t }, BackpressureStrategy.LATEST)
    var mediaList = mutableListOf<MediaEntity>()
        init {
         PlaybackController.addProgressListener(this,object :ProgressListener{
             override fun onProgress(progress: Long, duration: Long) {
                 // Only progress is stored, and duration is dropped; subscribers tell this Bundle
                 // apart from state ones by type "progress".
                 emitter?.apply { onNext(Bundle().apply { putLong("progress",progress); putString("type","progress") }) }
             }
         })
            PlayerStateRegistry.addObserver(object :PlayerStateObserver{
                override fun onPlayerStateChanged(observable: Observable?, state: PlayerInstanceState?) {
                    emitter?.apply { onNext(Bundle().apply { putSerializable("state",state);putString("type","state") }) }
                }
            })
        PlaybackController.getCurrentUri()
    }

    fun play(mediaEntity: MediaEntity ,position:Int){
        if (isPlayingNow(mediaEntity))
            return
        AudioManager.playMedia(mediaEntity)
        CourseAudioQueue.loadCourse(mediaEntity.album_id)
        // contains uses equals, the same comparison as the check in isPlayingNow, which keeps
        // mediaList free of duplicates.
        if (mediaList.contains(mediaEntity).not()) {
            mediaList.add(mediaEntity)
        }

    }
    /**
     * Needs both conditions, so current media that is paused returns false and play calls
     * playMedia for it again.
     */
    fun isPlayingNow (mediaEntity: MediaEntity):Boolean{
        return (AudioManager.getCurrent() == mediaEntity && AudioManager.isPlaying())
    }

}
