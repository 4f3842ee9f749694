/*
 * Builds a white row entirely in code, with a text label on the left and an icon pinned to the
 * right, each given a 15dp margin from its edge. The icon shows R.string.gou and stays hidden
 * until setChecked(true). There is no primary constructor, so the init block runs right after the
 * super call in each secondary constructor. All three constructors therefore build the same two
 * children.
 */
package com.zalnera.social.ui.circle.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R

class MyCirclePopupItem : RelativeLayout {
        var tv: TextView
        var icon: IconView
        init {
                val padding = context.dip2px(15f)
                setBackgroundColor(Color.WHITE)
                tv = TextView(context)
                val tvLp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tvLp.leftMargin = padding
                // On a RelativeLayout this gravity centres both children vertically within the
                // row.
                gravity = Gravity.CENTER_VERTICAL
                tv.layoutParams = tvLp
                addView(tv)
                icon = IconView(context)
                val iLp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                iLp.rightMargin = padding
                gravity = Gravity.CENTER_VERTICAL
                iLp.addRule(ALIGN_PARENT_RIGHT)
                icon.layoutParams = iLp
                // GONE means the hidden icon takes up no space in the layout.
                icon.visibility = View.GONE
                icon.text = context.getText(R.string.gou)
                addView(icon)
        }

        constructor(context: Context) : super(context)

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

        /**
         * Only the label changes; the icon's state is left as it is.
         */
        public fun setLeftText(text: String) {
                tv.text = text
        }

        public fun setChecked(checked: Boolean) {
                icon.visibility = if (checked) View.VISIBLE else View.GONE
        }

}
