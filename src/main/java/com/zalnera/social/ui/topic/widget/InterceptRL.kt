/*
 * RelativeLayout that can take every touch gesture away from its children when needTouch is set.
 */
package com.zalnera.social.ui.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class InterceptRL @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var needTouch: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While true, children receive no touch events; this layout handles them itself.
        if (needTouch) return true
        return super.onInterceptTouchEvent(ev)
    }
}
