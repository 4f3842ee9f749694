/*
 * Stacks three full-size children in a FrameLayout: a TextureView the shared player draws into, a
 * cover image above it, and the controller on top. playUrl hides the cover, points the player at
 * the texture and hands the URL to the controller. setAction routes the controller's previous and
 * next requests to the caller's callback. handleConfigurationChanged keeps the controller and the
 * window's fullscreen flag in line with the orientation. The player is the process-wide one behind
 * PlaybackController, so release here releases it for every user.
 */
package com.qualeno.framework.media

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.qualeno.framework.media.view.MediaProvider
import com.qualeno.framework.media.view.PlayerSimpleController

/**
 * A video player: the player's picture, a cover shown until a video plays, and the simple
 * controller on top.
 */
open class WitsPlayerView(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {

    private val textureView = TextureView(context)
    private val coverView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val controller = PlayerSimpleController(context)
    private var activity: Activity? = null

    init {
        // The order of addView sets the drawing order: later children draw over earlier ones, so
        // the cover hides the video until playUrl sets it to GONE.
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The activity whose window goes fullscreen in landscape. */
    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun setAction(action: ActionCallback) {
        controller.action = action
        controller.mediaProvider = object : MediaProvider {
            override fun requirePre(controller: PlayerSimpleController) {
                action.onPreviousClick()
            }

            override fun requireNext(controller: PlayerSimpleController) {
                action.onNextClick()
            }
        }
    }

    fun playUrl(url: String) {
        coverView.visibility = View.GONE
        // When no player exists yet, the texture is not attached, but the controller still
        // receives the URL.
        PlaybackController.getPlayer()?.setVideoTextureView(textureView)
        controller.play(url)
    }

    fun release() {
        PlaybackController.release()
    }

    fun showCoverImage(bitmap: Bitmap) {
        coverView.setImageBitmap(bitmap)
    }

    fun handleConfigurationChanged(newConfig: Configuration) {
        val fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        controller.uiFullscreen(fullscreen)
        // With no attached activity the window flags stay as they are, and only the controller's
        // UI changes.
        activity?.window?.run {
            if (fullscreen) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            else clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** The view could not follow its page's lifecycle. */
    fun onLifecycleBindFailed() {
        Log.w("WitsPlayerView", "lifecycle not bound")
    }

    interface ActionCallback {
        fun onNextClick()
        fun onBackClick()
        fun onPreviousClick()
        fun onPlayStart()
        fun onPlayEnd()
        fun onMoreClicked() {}
    }
}
