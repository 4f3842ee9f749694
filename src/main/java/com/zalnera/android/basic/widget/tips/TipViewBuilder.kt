/*
 * Wraps a styled, outlined TextView in a PopupWindow and drops it below or above an anchor view in
 * the given Activity, after a fluent chain of setters. show posts a delayed dismiss on a
 * main-looper Handler, and dismiss, from that timer or from a tap on the tip, clears the timer and
 * closes the window. Colours, rule and margin take effect only at the next show.
 */
package com.zalnera.android.basic.widget.tips

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * A tip bubble shown next to an anchor view (below it by default, above it after
 * addRule(RelativeLayout.ABOVE)) for a while, or until dismissed.
 */
class TipViewBuilder private constructor(
    private val activity: Activity, private val text: String, private val anchor: View, private val duration: Long
) {
    private var backgroundColor = Color.parseColor("#CC000000")
    private var textColor = Color.WHITE
    /**
     * Only RelativeLayout.ABOVE changes the placement; any other verb passed to addRule leaves the
     * tip below the anchor.
     */
    private var rule = RelativeLayout.BELOW
    /**
     * The gap between tip and anchor: it pushes a tip below the anchor further down and a tip
     * above it further up.
     */
    private var marginBottom = 0
    private var popup: PopupWindow? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setBackGroundColor(color: Int): TipViewBuilder {
        backgroundColor = color
        return this
    }

    fun setTextColor(color: Int): TipViewBuilder {
        textColor = color
        return this
    }

    fun addRule(verb: Int): TipViewBuilder {
        rule = verb
        return this
    }

    fun setMarginBottom(margin: Int): TipViewBuilder {
        marginBottom = margin
        return this
    }

    fun show() {
        // Nothing is shown for an anchor that isn't attached to a window or for an Activity that
        // is finishing.
        if (anchor.windowToken == null || activity.isFinishing) return
        val density = activity.resources.displayMetrics.density
        val padding = (10 * density).toInt()
        val view = TextView(activity).apply {
            text = this@TipViewBuilder.text
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setPadding(padding, padding / 2, padding, padding / 2)
            background = GradientDrawable().apply {
                cornerRadius = 4 * density
                setColor(backgroundColor)
                // One pixel wide, in the text colour, so the outline follows setTextColor.
                setStroke(1, textColor)
            }
            setOnClickListener { dismiss() }
        }
        // Measured first so that measuredHeight is known for the offset above the anchor.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.isOutsideTouchable = true
        // Above: an anchor 40 px tall, a tip 30 px tall and a margin of 8 give -(40 + 30 + 8) =
        // -78. Below: the offset is just the margin, 8.
        val yOff = if (rule == RelativeLayout.ABOVE) -(anchor.height + view.measuredHeight + marginBottom) else marginBottom
        window.showAsDropDown(anchor, 0, yOff)
        popup = window
        handler.postDelayed({ dismiss() }, duration)
    }

    fun dismiss() {
        // Clears the pending timer, which only this instance posts, before closing, so a tap
        // followed by the timer does nothing more.
        handler.removeCallbacksAndMessages(null)
        popup?.dismiss()
        popup = null
    }

    companion object {
        /**
         * duration is in milliseconds, as postDelayed takes it.
         */
        fun create(activity: Activity, text: String, anchor: View, duration: Int): TipViewBuilder =
            TipViewBuilder(activity, text, anchor, duration.toLong())
    }
}
