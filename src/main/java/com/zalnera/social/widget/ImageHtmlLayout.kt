/*
 * Wraps one TextView, styled in code, that fills the layout's width and shows parsed HTML set
 * through setHtml.
 */
package com.zalnera.social.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.social.R

/**
 * Shows an HTML text (a course's summary); images in it are not drawn.
 */
class ImageHtmlLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context).apply {
        setTextColor(context.resources.getColor(R.color.text_33))
        textSize = 15f
        // The 1.3 multiplier stretches the default line height, so a 20 px line becomes 26 px.
        setLineSpacing(0f, 1.3f)
    }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setHtml(html: String?) {
        // null clears the text; any other string is parsed with Html.fromHtml, so tags become
        // spans instead of showing as text.
        textView.text = if (html == null) "" else Html.fromHtml(html)
    }
}
