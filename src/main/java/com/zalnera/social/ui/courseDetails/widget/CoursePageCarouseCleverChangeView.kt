/*
 * Spins an icon while a refresh runs: tapping this layout calls the refresh listener and starts an
 * endless rotation of the icon, and refreshComplete cancels it. Callers must call refreshComplete
 * when their reload ends, or the icon keeps turning.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import kotlin.jvm.JvmOverloads

class CoursePageCarouseCleverChangeView @JvmOverloads constructor(context: Context,
                                                                  attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Created on the first tap and reused for every later one, so its settings are applied only
     * once.
     */
    private var anim: ObjectAnimator? = null
    var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    init {
        View.inflate(context, R.layout.course_page_clever_change, this)
    }

    private fun startAnim() {
        // A tap during a running spin cancels it first, so start begins again at 0 degrees.
        anim?.takeIf { it.isRunning }?.apply { cancel() }

        if (anim == null) {
            // One full turn of 0 to 360 degrees lasts 1500 ms and repeats with no limit.
            anim = ObjectAnimator.ofFloat(findViewById<IconView>(R.id.clever_change_iv), "rotation", 0f, 360f).setDuration(1500)
            anim?.repeatMode = ValueAnimator.RESTART
            anim?.repeatCount = ValueAnimator.INFINITE
        }

        anim?.start()
    }

    private fun stopAnim() {
        anim?.cancel()
    }

    fun refreshComplete() {
        stopAnim()
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs once the children are inflated from XML, so the click handler is
        // attached then.
        setOnClickListener {
            refreshListener?.onRefresh()
            startAnim()
        }
    }

}
