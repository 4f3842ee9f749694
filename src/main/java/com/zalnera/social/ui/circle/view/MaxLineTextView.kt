/*
 * Measures normally, then caps the text at maxLineNumber laid-out lines. When there are more
 * lines, it keeps the text up to three characters before the end of the last allowed line and
 * appends "...". It then sets the measured height to the bottom of that line plus the vertical
 * padding. Spannable text keeps its spans through a SpannableStringBuilder, while any other text
 * is turned into a plain String.
 */
package com.zalnera.social.ui.circle.view

import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that cuts its text after [maxLineNumber] lines and appends "...".
 */
public class MaxLineTextView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    internal var maxLineNumber = 8
    internal var rect = Rect()
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (lineCount > maxLineNumber) {
            var lineEnd = layout.getLineEnd(maxLineNumber - 1)
            if (text is SpannableString) {
                val subSequence = text.subSequence(0, lineEnd - 3) as SpannableString
                val builder = SpannableStringBuilder(subSequence).append("...")
                rect.setEmpty()
                // The bounds are read before the text is replaced, so they come from the current
                // layout of the last kept line.
                getLineBounds(maxLineNumber - 1, rect)
                text = builder
                setMeasuredDimension(measuredWidth, rect.bottom + paddingTop + paddingBottom)
            } else if (text is CharSequence) {
                val subSequence = text.subSequence(0, lineEnd - 3).toString()
                rect.setEmpty()
                getLineBounds(maxLineNumber - 1, rect)
                text = StringBuilder().append(subSequence).append("...").toString()
                setMeasuredDimension(measuredWidth, rect.bottom + paddingTop + paddingBottom)
            }
        }

    }
}
