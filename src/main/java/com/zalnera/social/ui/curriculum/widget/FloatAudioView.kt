/*
 * A floating mini-player bar is hosted in an Activity's decor view. It shows the current
 * AudioManager entry (cover, title, file size), mirrors play state on a progress button, and
 * slides its content sideways while stopped. bind() creates or reuses one bar per Activity through
 * a shared generated id and pins it to the bottom above the navigation bar. It also installs a
 * pre-draw listener that adds or removes the bar as the anchor's visibility and the current audio
 * change. While attached, the bar hears entry changes through cb and progress and state through
 * callbackWrap, and both are dropped on detach.
 */
package com.zalnera.social.ui.curriculum.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import com.zalnera.android.basic.extension.detachFromParent
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.showToast
import com.zalnera.android.basic.logger.Logger
import com.zalnera.social.R
import com.zalnera.social.ui.curriculum.AudioPlayActivity
import com.zalnera.social.util.PlaybackProgressTracker
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.PlaybackController
import com.qualeno.framework.media.manager.AudioManager
import com.qualeno.framework.media.manager.IAudioView
import com.qualeno.framework.media.manager.PlayerInstanceState
import kotlinx.android.synthetic.main.view_float_audio.view.*
import unnamed.DensityUtil
import unnamed.FileSizeFormatter
import unnamed.FileSizeLoader
import unnamed.ImageUrlUtil
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.WeakHashMap

class FloatAudioView(ctx: Context, attributeSet: AttributeSet? = null) : FrameLayout(ctx, attributeSet) {

    /**
     * True after playAnimation slid playContent out to the right, false after it slid back;
     * setPlayStatus reads it so each transition animates only once.
     */
    var right: Boolean = false
    /**
     * Set by the collapse animator's listener on start and cleared on end or cancel; animate() is
     * a no-op while it is true.
     */
    private var animationRunning: Boolean = false
    /**
     * The most recent animator from collapseAnimator, kept so detach can cancel it.
     */
    var animator: ValueAnimator? = null
    /**
     * Both values are divided by 1000 before setPlayStatus posts them to PlaybackProgressTracker.
     */
    var duration: Long = 0
    var progress: Long = 0

    private val callbackWrap = object : IAudioView {
        override fun onProgressChanged(position: Long, secondary: Long) {
            // Duration is re-read on every tick and falls back to 0 without a player, which skips
            // the percent step and its division; e.g. position 30000 of 120000 gives 25.
            duration = PlaybackController.getPlayer()?.getDuration() ?: 0
            progress = position
            if (duration > 0) {
                audioPlayBtn.progress((position * 100 / duration).toInt())
            }
        }

        override fun onStateChanged(observable: Observable?, state: PlayerInstanceState?) {
            // post defers to the UI thread, since the button and animations are touched below.
            post {
                // state 2 shows the button as playing, states 3 to 5 as stopped
                when (state?.state) {
                    // States 0 and 1 leave the button as it is.
                    0, 1 -> {
                    }
                    2 -> {

                        setPlayStatus(true)
                    }
                    3, 4, 5 -> {

                        setPlayStatus(false)
                    }
                }
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AudioManager.addAudioCallback(cb)
        callbackWrap.bind()

    }

    override fun onDetachedFromWindow() {
        // Cancelling first stops the update listener from resizing a detached view, and
        // onAnimationCancel resets animationRunning.
        animator?.cancel()
        super.onDetachedFromWindow()
        AudioManager.removeAudioCallback(cb)
        callbackWrap.unbind()
    }

    /**
     * Refreshes cover, title and size whenever AudioManager switches to another entry; clear and
     * release are ignored.
     */
    private val cb = object : AudioManager.AudioCallback {
        override fun onCurrentChanged(entity: MediaEntity) {
            showContent(entity)
        }

        override fun onCleared() {

        }

        override fun release() {

        }
    }

    /**
     * Animates layout height from the current measured height to 55dp (show) or 20dp (collapse).
     */
    fun animate(show: Boolean) {
        if (animationRunning)
            return
        if (show) {
            collapseAnimator(this@FloatAudioView, measuredHeight, originHeight, 400).start()
        } else {
            collapseAnimator(this@FloatAudioView, measuredHeight, collapseHeight, 400).start()
        }
    }

    /**
     * Lazy so dip2px runs once, with the view's context.
     */
    private val collapseHeight: Int by lazy { dip2px(context, 20f) }
    private val originHeight: Int by lazy { dip2px(context, 55f) }


    /**
     * Fills from the current entry if there is one; when nothing is playing the content starts
     * slid out, leaving right true.
     */
    init {
        View.inflate(context, R.layout.view_float_audio, this)
        AudioManager.getCurrent()?.let {
            showContent(it)
        }
        val playing = AudioManager.isPlaying()
        audioPlayBtn.state(playing)
        if (!playing) playAnimation(false)

        audioPlayBtn.setOnClickListener(PlayButtonClickListener)
        iconClose.setOnClickListener(ClickCloseListener)
    }

    fun destroy() {
        detachFromParent(this)
    }

    /**
     * Plays only slide content in when it is currently out, and stops only slide it out when it is
     * in, so repeated states post no duplicate progress; e.g. progress 65000 and duration 180000
     * post 65 and 180.
     */
    private fun setPlayStatus(playing: Boolean) {
        audioPlayBtn.state(playing)
        if (playing && right) {
            playAnimation(true)
        } else if (!playing && !right) {
            playAnimation(false)
            AudioManager.getCurrent()?.let { PlaybackProgressTracker.postProgress(it.album_id.toInt(), it.id.toInt(), progress / 1000, duration / 1000) }

        }
    }

    /**
     * Shifts playContent 40dp horizontally over 500ms; fillAfter keeps the end offset, because a
     * view animation does not move the view's layout.
     */
    fun playAnimation(shown: Boolean) {
        val toX = dip2px(context, 40)
        if (shown) {
            val showAnimation = TranslateAnimation(toX.toFloat(), 0f, 0f, 0f)
            showAnimation.fillAfter = true
            showAnimation.duration = 500
            playContent.startAnimation(showAnimation)
            right = false
        } else {
            val hideAnimation = TranslateAnimation(0f, toX.toFloat(), 0f, 0f)
            hideAnimation.fillAfter = true
            hideAnimation.duration = 500
            playContent.startAnimation(hideAnimation)
            right = true
        }

    }

    /**
     * Uses the entity's known size, or fetches it and caches it on the entity; the result is shown
     * only if that entity is still current, so a late result for an earlier track is not
     * displayed.
     */
    private fun showContent(entity: MediaEntity) {
        audioImage.setPlaceholder(R.mipmap.ic_launcher)
                .load(ImageUrlUtil.getImageUrl(entity.coverUrl, context, audioImage))
        if (entity.size > 0) {
            audioSize.text = FileSizeFormatter.formatSize(entity.size)
        } else {
            FileSizeLoader.fetch(entity.url) { t ->
                entity.size = t
                if (AudioManager.getCurrent() == entity) audioSize.text = FileSizeFormatter.formatSize(t)
            }
        }
        audioTitle.text = entity.title

        // Tapping anywhere on the bar opens AudioPlayActivity.
        setOnClickListener { AudioPlayActivity.start(context) }

    }

    /**
     * The originHeight parameter shadows the property and is the start height; each frame writes
     * the animated int into the view's layout params.
     */
    private fun collapseAnimator(v: View, originHeight: Int, targetHeight: Int, duration: Int): ValueAnimator {
        val params = v.layoutParams
        val valueAnimator = ValueAnimator.ofInt(originHeight, targetHeight)
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                animationRunning = false
            }

            override fun onAnimationCancel(animation: Animator) {
                animationRunning = false
            }

            override fun onAnimationStart(animation: Animator) {
                animationRunning = true
            }
        })
        valueAnimator.addUpdateListener { animation ->
            params.height = animation.animatedValue as Int
            v.layoutParams = params
        }
        animator = valueAnimator
        return valueAnimator
    }

    companion object {
        /**
         * Generated once per process and given to every bar, so findViewById in an Activity finds
         * the bar already there.
         */
        val _id = View.generateViewId()
        /**
         * Weak keys let anchors be collected; the value lets a later bind for the same anchor
         * remove the previous listener.
         */
        private val preDrawListeners = WeakHashMap<View, WeakReference<ViewTreeObserver.OnPreDrawListener>>()
        fun bind(anchor: View): FloatAudioView? {

            // Only an Activity has a decor view to host the bar.
            if (anchor.context !is Activity) {
                showToast("FloatAudioView only bind Activity")
                return null
            }
            val ctx = anchor.context as Activity
            val decorView = ctx.window.decorView as FrameLayout
            val view = ctx.findViewById<View?>(_id)
                    ?: FloatAudioView(ctx).apply { id = _id }
            // Existing FrameLayout params are reused; otherwise full width by 55dp, matching
            // originHeight.
            val params = view.layoutParams as? FrameLayout.LayoutParams
                    ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(ctx, 55f))

            // The bar is added only while the anchor is not visible and some audio is current.
            if (anchor.visibility != View.VISIBLE) {
                params.bottomMargin = DensityUtil.navigationBarHeight(ctx)
                params.gravity = Gravity.BOTTOM
                view.layoutParams = params
                if (view.parent == null && AudioManager.getCurrent() != null) {
                    decorView.addView(view)
                    Logger.log("FloatAudioView", "addView:" + ctx::class.java.simpleName)
                }
            }
            val observer = anchor.viewTreeObserver
            // Rechecked before every draw of the anchor, so the bar follows anchor visibility and
            // current audio without extra wiring. The listener stays until the next bind for the
            // same anchor and returns true so drawing always proceeds.
            preDrawListeners[anchor]?.get()?.let { observer.removeOnPreDrawListener(it) }
            val listener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (anchor.isAttachedToWindow) {
                        if (anchor.visibility != View.VISIBLE) {
                            // laid out again only when the margin changes (or the params are not yet the bar's)
                            if (params.bottomMargin != DensityUtil.navigationBarHeight(ctx) || view.layoutParams !== params) {
                                params.bottomMargin = DensityUtil.navigationBarHeight(ctx)
                                view.layoutParams = params
                            }
                            // With no current audio the bar is removed; once audio appears again
                            // it is re-added.
                            if (AudioManager.getCurrent() == null) {
                                if (view.parent != null) {
                                    decorView.removeView(view)
                                    Logger.log("FloatAudioView", "removeView:" + ctx::class.java.simpleName)
                                }

                            } else if (view.parent == null) {
                                decorView.addView(view)
                                Logger.log("FloatAudioView", "addView:" + ctx::class.java.simpleName)

                            }
                        } else {
                            // A visible anchor means the bar is not needed, so it is taken off the
                            // decor view.
                            if (view.parent != null) {
                                decorView.removeView(view)
                                Logger.log("FloatAudioView", "removeView:" + ctx::class.java.simpleName)
                            }
                        }
                    }
                    return true
                }
            }
            observer.addOnPreDrawListener(listener)
            preDrawListeners[anchor] = WeakReference(listener)
            // Returns null if the view found under _id is not a FloatAudioView.
            return view as? FloatAudioView
        }
    }

}
