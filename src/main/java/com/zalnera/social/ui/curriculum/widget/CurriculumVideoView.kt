/*
 * Ties a player view to a course content item: it tracks whether playback has started and shows a
 * cover image. It registers its player observer while attached to a window and unregisters it when
 * detached. The observer posts each state change to the view, which maps it to a play status; the
 * first started state sets seekBefore. Assigning mediaEntity, directly or through setContent,
 * loads the cover when its URL is a web URL. withActivity adds a headless VisibilityFragment and
 * calls onLifecycleBindFailed if the add throws.
 */
package com.zalnera.social.ui.curriculum.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.util.Patterns
import com.zalnera.android.network.image.ImageLoader
import com.zalnera.social.bean.curriculum.CourseContentInfo
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.WitsPlayerView
import com.qualeno.framework.media.manager.PlayerInstanceState
import com.qualeno.framework.media.manager.PlayerObserver
import java.util.Observable
import unnamed.ResultCallback
import unnamed.VisibilityFragment

class CurriculumVideoView(ctx: Context, attributeSet: AttributeSet? = null) : WitsPlayerView(ctx, attributeSet) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unregister in onDetachedFromWindow, so state callbacks arrive only while
        // the view is in a window.
        playerObserver.register()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playerObserver.unregister()
    }

    private val playerObserver: PlayerObserver = object : PlayerObserver {
        override fun onProgress(first: Long, second: Long) {

        }

        override fun onStateChanged(first: Observable?, second: PlayerInstanceState?) {
            // Posting moves the update onto the view's UI thread, whichever thread reported the
            // state.
            this@CurriculumVideoView.post( object : Runnable {
                override fun run() {
                    // A null state instance gives a null state, which matches no branch and leaves
                    // the play status unchanged.
                    val state = second?.state
                    // State 2 marks playback as started; states 3, 4 and 5 as not playing
                    when {
                        state == 2 -> setPlayStatus(true)
                        state == 3 ||
                                state == 4 ||
                                state == 5 -> setPlayStatus(false)
                    }
                }
            })

        }
    }

    private fun showCover(cover: String) {
        // A cover string that is not a web URL is ignored, and any cover already shown stays.
        if (Patterns.WEB_URL.matcher(cover).matches()) {
            ImageLoader.loadBitmap(context, cover, object : ResultCallback<Bitmap> {
                override fun onResult(bitmap: Bitmap) {
                    showCoverImage(bitmap)
                }
            })
        }
    }

    var seekBefore = false
    var init_time = 0L


    private fun seekAction() {
        // seekBefore goes from false to true on the first started state and stays true; nothing
        // here resets it.
        if (!seekBefore) {
            seekBefore = true
        }
    }

    private fun setPlayStatus(status: Boolean) {
        if (status) {
            seekAction()
        }
    }

    var mediaEntity: MediaEntity? = null
        set(value) {
            // The entity is stored first. A null entity or a null coverUrl stores it without
            // touching the cover.
            field = value
            val cover = value?.coverUrl
            if (cover != null) {
                showCover(cover)
            }
        }


    fun setContent(info: CourseContentInfo, course_id: String) {
        // Only video items with at least one content argument are used. The first element of the
        // transform result is cast to MediaEntity; otherwise mediaEntity keeps its previous value.
        if (info.is_video() && info.content_args.size != 0) {
            this.mediaEntity = info.transform(course_id)[0] as MediaEntity
        }
    }

    fun withActivity(activity: FragmentActivity) {
        val fm = VisibilityFragment()
        fm.setCallback(FragmentCallback())
        try {
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. Any exception is routed to onLifecycleBindFailed.
            activity.supportFragmentManager.beginTransaction().add(fm, "video_tag").commitAllowingStateLoss()
        } catch (e: Exception) {
            this.onLifecycleBindFailed()
        }

    }

    private class FragmentCallback : VisibilityFragment.Callback {
        override fun onHiddenChanged(hidden: Boolean) {
        }

    }
}
