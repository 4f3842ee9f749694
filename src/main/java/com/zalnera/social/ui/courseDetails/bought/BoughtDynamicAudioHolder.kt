/*
 * Shows one bought audio item inside the holder's content_layout, with cover, title, a play/pause
 * icon and a circular progress bar, and starts or pauses playback when it is tapped. setData binds
 * the item and restores the icon and progress from its EXAudio, which setPlayStatus and
 * setProgress keep updating, so a rebound holder shows the last known state. inScreen subscribes
 * to PlaybackBus on the main thread and outScreen disposes that subscription. Bus events change
 * the holder only while its first media is the one AudioManager reports as current.
 */
package com.zalnera.social.ui.courseDetails.bought

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.android.basic.widget.CircleProgressBar
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.course.BoughtContents
import com.zalnera.social.bean.course.EXAudio
import com.zalnera.social.bean.curriculum.ContentArgs
import com.zalnera.social.util.PlaybackBus
import com.zalnera.social.voiceservice.CourseAudioQueue
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.manager.AudioManager
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerStateRegistry
import io.reactivex.disposables.Disposable
import unnamed.HolderChangeCallBack
import unnamed.SchedulerProvider

class BoughtDynamicAudioHolder(itemView: View) : BoughtItemViewHolder(itemView), HolderChangeCallBack {
    var v: View

    override fun outScreen() {
        // The disposable is not cleared afterwards, so the next inScreen simply replaces it.
        if (disposable != null && !disposable!!.isDisposed())
            disposable?.dispose()
    }

    override fun inScreen() {
        // Calling inScreen twice without outScreen overwrites the reference and leaves the earlier
        // subscription undisposed.
        disposable = PlaybackBus.bus.observeOn(SchedulerProvider.mainThread()).subscribe { bundle ->
            val media = mdata?.firstMedia

            // Only react to events of the media this holder shows
            if (media == null || media != AudioManager.getCurrent()) {
                return@subscribe
            }

            // Bundles of any other type are ignored.
            when (bundle.getString("type")) {
                "state" -> {
                    playState(bundle.getSerializable("state") as PlayerInstanceState)
                }
                "progress" -> {
                    val player = PlaybackController.getPlayer()
                    val duration = player?.getDuration() ?: 0L
                    // The check skips division by zero when there is no player or no duration;
                    // position 30000 with duration 120000 gives 30000*100/120000 = 25, multiplied
                    // before dividing so the Long maths keeps precision.
                    if (duration > 0) {
                        // Position as a percentage of the duration
                        setProgress((bundle.getLong("progress") * 100 / duration).toInt())
                    }
                }
            }
        }
    }

    private fun playState(state: PlayerInstanceState) {
        // State 2 shows the pause icon, states 3 to 5 show the play icon, and any other state
        // leaves the icon as it is.
        when (state.getState()) {
            2 -> setPlayStatus(true)
            3 -> setPlayStatus(false)
            4 -> setPlayStatus(false)
            5 -> setPlayStatus(false)
            else -> {
            }
        }
    }

    var disposable: Disposable? = null

    var item_imageview: WitImageView

    var circle_progressbar: CircleProgressBar

    var item_audio_text: TextView

    var iconView: IconView


    var mdata: BoughtContents? = null


    init {
        val frameLayout = itemView.findViewById(R.id.content_layout) as FrameLayout
        // Inflating with a root attaches the layout to frameLayout and returns that root, so v is
        // the content_layout frame that later gets the click listener.
        v = LayoutInflater.from(itemView.context).inflate(R.layout.item_content_audio, frameLayout)
        item_imageview = itemView.findViewById(R.id.item_imageview) as WitImageView
        item_audio_text = itemView.findViewById(R.id.item_audio_text) as TextView
        circle_progressbar = itemView.findViewById(R.id.circle_progressbar) as CircleProgressBar
        iconView = itemView.findViewById(R.id.iconView) as IconView
    }

    fun setPlayStatus(play: Boolean) {
        if (!play) {
            iconView.setText(R.string.icon_play);
        } else {
            iconView.setText(R.string.icon_pause);
        }

        // Saving isPlay lets setData restore the icon when it is not playing; before setData,
        // mdata is null and only the icon changes.
        mdata?.let {
            it.exAudio.isPlay = play
        }


    }


    private fun setProgress(progress: Int) {
        circle_progressbar.setProgress(progress)
        mdata?.let {
            it.exAudio.progress = progress
        }
    }

    override fun setData(data: BoughtContents?) {
        super.setData(data)
        data?.let {
            mdata = it

            // EXAudio must exist before the isPlay and progress fields are read below or written
            // by later events.
            if (it.exAudio == null) {
                it.exAudio = EXAudio()
            }
            var img: String = ""
            if (img.isEmpty()) {
                img = it.image_uri
            }
            item_imageview.load(img)

            // Falls back to the item's own title if content_args is empty, the cast fails or
            // anything else throws.
            val title = try {
                (it.content_args[0] as ContentArgs).title
            } catch (e: Exception) {
                it.title
            }
            item_audio_text.text = title


            val media = it.firstMedia
            // While audio plays, only the current media takes its state from the registry and
            // every other item shows play; otherwise the saved isPlay flag chooses the icon.
            if (AudioManager.isPlaying()) {
                if (media == AudioManager.getCurrent()) {
                    playState(PlayerStateRegistry.getState(media.uri))
                } else {
                    setPlayStatus(false)
                }
            } else {
                var icon = R.string.icon_play
                if (it.exAudio.isPlay) {
                    icon = R.string.icon_pause
                }

                iconView.setText(icon)

            }

            // Progress comes from the saved value, not from the player.
            circle_progressbar.setProgress(it.exAudio.progress)

            v.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val firstMedia = it.firstMedia

                    // A tap on the playing current media pauses it; otherwise the media starts and
                    // the course queue loads by course id, and a null media does nothing.
                    if (firstMedia == AudioManager.getCurrent() && AudioManager.isPlaying()) {
                        AudioManager.pause()
                    } else if (firstMedia != null){

                        AudioManager.playMedia(firstMedia)

                        CourseAudioQueue.loadCourse(it.course_item.id.toString(), false)

                    }

                }
            })
        }


    }


    /**
     * Registers content_layout as the child view whose clicks the holder reports.
     */
    override fun bindItemChildClick(): IntArray {
        return intArrayOf(R.id.content_layout)
    }

}
