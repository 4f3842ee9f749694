/*
 * A tab label that shows its text bold while selected and in normal weight otherwise, switching
 * whenever a selection change is dispatched to it.
 */
package com.zalnera.social.ui.circle.tab

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class TabSelectedTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Reads isSelected after super, so the typeface follows the stored selection state.
        if (isSelected) {
            setTypeface(null, Typeface.BOLD)
        } else {
            setTypeface(null, Typeface.NORMAL)
        }
    }

}
