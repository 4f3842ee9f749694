/*
 * Wraps a styled TextView in a PopupWindow and drops it below or above an anchor view, after a
 * fluent chain of setters. show posts a delayed dismiss on a main-looper Handler, and dismiss,
 * whether from that timer or from a tap on the bubble, clears the pending timer and closes the
 * window. The setters take effect only at the next show.
 */
package com.zalnera.android.basic.widget.tiast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A short hint in a bubble next to an anchor view (below it; above it in mode -1), gone after
 * its duration or on a tap.
 */
class Tiast private constructor(private val context: Context, private val text: String, private val duration: Long) {

    private var anchor: View? = null
    private var mode = 0
    private var color = Color.parseColor("#CC000000")
    private var popup: PopupWindow? = null
    private val handler = Handler(Looper.getMainLooper())

    fun anchorTo(view: View?): Tiast {
        anchor = view
        return this
    }

    fun setMode(mode: Int): Tiast {
        this.mode = mode
        return this
    }

    fun setColor(color: Int): Tiast {
        this.color = color
        return this
    }

    fun show(): Tiast {
        val target = anchor ?: return this
        // A view without a window token is not attached to a window, and a popup can't be shown
        // against it, so show then does nothing.
        if (target.windowToken == null) return this
        val density = context.resources.displayMetrics.density
        val padding = (10 * density).toInt()
        val textView = TextView(context).apply {
            text = this@Tiast.text
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setPadding(padding, padding / 2, padding, padding / 2)
            background = GradientDrawable().apply {
                cornerRadius = 4 * density
                setColor(this@Tiast.color)
            }
            setOnClickListener { dismiss() }
        }
        // Measured before showing so that measuredHeight is known for the offset above the anchor.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val window = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.isOutsideTouchable = true
        // A negative mode lifts the bubble by the anchor's height plus its own: an anchor 48 px
        // tall and a bubble 30 px tall give -78, so the bubble's bottom meets the anchor's top;
        // any other mode leaves it just below.
        val yOff = if (mode < 0) -(target.height + textView.measuredHeight) else 0
        // Gravity.START lines the bubble's start edge up with the anchor's start edge.
        window.showAsDropDown(target, 0, yOff, Gravity.START)
        popup = window
        handler.postDelayed({ dismiss() }, duration)
        return this
    }

    fun dismiss() {
        // The null token removes every callback on this handler, which only this instance posts
        // to, so a later timer can't fire after a tap has dismissed the bubble.
        handler.removeCallbacksAndMessages(null)
        popup?.dismiss()
        popup = null
    }

    companion object {
        /**
         * duration is in milliseconds, as postDelayed takes it.
         */
        @JvmStatic
        fun make(context: Context, text: String, duration: Int): Tiast = Tiast(context, text, duration.toLong())
    }
}
