/*
 * A quantity picker that inflates a layout with minus, count and plus views and handles their
 * clicks itself. Each click changes count by one, then refreshCount clamps the value, recolors
 * minus, shows the number and reports it through cb.
 */
package com.zalnera.social.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.social.R

class CountSelectorView(
    ctx: Context,
    attributeSet: AttributeSet? = null
) :
    FrameLayout(ctx, attributeSet), View.OnClickListener {

    var count: Int = 1
        private set

    /**
     * Called with the new count after every click, including a minus press that leaves the count
     * at 1.
     */
    var cb: (Int) -> Unit = {}

    init {

        View.inflate(context, R.layout.view_count_selector, this)

        findViewById<TextView>(R.id.tv_plus).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_min).setOnClickListener(this)
    }

    private fun refreshCount() {
        // Keeps a minimum of 1: pressing minus at 1 makes count 0, which is reset to 1, and minus
        // gets the text_66 color.
        if (count < 2) {
            count = 1
            findViewById<TextView>(R.id.tv_min).setTextColor(contextColor(context, R.color.text_66))
        } else {
            findViewById<TextView>(R.id.tv_min).setTextColor(contextColor(context, R.color.text_33))
        }
        findViewById<TextView>(R.id.tv_count).text = "$count"
        cb(count)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_min -> {
                count--
                refreshCount()
            }
            R.id.tv_plus -> {
                count++
                refreshCount()
            }
        }
    }
}
