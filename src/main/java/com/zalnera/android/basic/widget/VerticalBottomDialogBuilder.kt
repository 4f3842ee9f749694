/*
 * Collects item views for a bottom dialog and hands them to a VerticalBottomDialog in build. Click
 * listeners read the dialog field only when an item is tapped, so build must run first. Views
 * added after build are not passed to setViews.
 */
package com.zalnera.android.basic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zalnera.android.basic.R
import unnamed.DensityUtil

class VerticalBottomDialogBuilder(val context: Context) {
    val views = mutableListOf<View>()
    lateinit var dialog: VerticalBottomDialog

    fun addItem(text: String, listener: BottomClickListener?, hasDiv: Boolean = false): VerticalBottomDialogBuilder {
        val view = createSimpleView(text)
        val divider = view.findViewById<View>(R.id.divider)
        // The inflated item layout must contain a divider view, or the non-null assertion throws.
        divider!!.visibility = if (hasDiv) View.VISIBLE else View.GONE
        addItem(view, listener)
        return this
    }

    private fun createSimpleView(text: String): View {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(context).inflate(R.layout.view_bottom_vertical_item, null)
        // Each simple item is a full-width row 52.5 dp high.
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 52.5f))
        val icon = view.findViewById<IconView>(R.id.ic)
        icon!!.text = text
        return view
    }

    fun addItem(view: View, listener: BottomClickListener?): VerticalBottomDialogBuilder {
        views.add(view)
        view.setOnClickListener {
            if (listener != null) {
                // dialog is lateinit, so a click before build throws
                // UninitializedPropertyAccessException.
                listener.onClick(dialog, view)
            }
        }
        return this
    }

    fun build(): VerticalBottomDialog {
        dialog = VerticalBottomDialog(context)
        dialog.setViews(views)
        return dialog
    }
}
