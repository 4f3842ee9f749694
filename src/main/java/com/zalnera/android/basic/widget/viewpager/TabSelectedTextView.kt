/*
 * Tab label text view whose text turns bold while it is selected.
 */
package com.zalnera.android.basic.widget.viewpager

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class TabSelectedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Reached through setSelected. isSelected is read after super, so the typeface follows the new
     * state, and a null typeface keeps the default family.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (isSelected) {
            this.setTypeface(null, Typeface.BOLD)
        } else {
            this.setTypeface(null, Typeface.NORMAL)
        }
    }
}
