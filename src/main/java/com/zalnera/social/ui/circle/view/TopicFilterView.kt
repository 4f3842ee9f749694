/*
 * A clickable icon-text view that shows the selected topic type followed by an arrow glyph. A
 * click opens a bottom dialog with one row for each label in types. Choosing a row stores that
 * label's code in currentType, updates the view's text, passes the code to callback, and dismisses
 * the dialog. showTypePopup makes the same choice through a ListPopupWindow anchored under this
 * view.
 */
package com.zalnera.social.ui.circle.view

import android.content.Context
import android.support.v7.widget.ListPopupWindow
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.zalnera.android.basic.bean.SimpleCallBack
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.widget.BottomClickListener
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.basic.widget.VerticalBottomDialog
import com.zalnera.android.basic.widget.VerticalBottomDialogBuilder
import com.zalnera.social.R

class TopicFilterView constructor(val ctx: Context, attributeSet: AttributeSet? = null): IconView(ctx, attributeSet){
        init {
                // The starting label is the first key in types, which fits currentType starting as
                // that key's empty code.
                text = "全部 ${ctx.getString(R.string.icon_arrow_right)}"
                setTextColor(ctx.contextColor(R.color.text_99))
                setOnClickListener {
                        showTypeDialog()
                }
        }
        /**
         * This map is set up after the init block runs, which works because only the click
         * handlers read it. Its insertion order sets the order of the rows, and each key is the
         * label shown while each value is the code sent to callback.
         */
        private val types = linkedMapOf(
                Pair("全部", ""),
                Pair("文件", "doc"),
                Pair("图片", "image"),
                Pair("长文章", "article")
        )
        /**
         * When this is null, a selection still updates the view but notifies no one.
         */
        var callback: SimpleCallBack<String>? = null
        private var currentType: String = ""
        private fun showTypeDialog() {
                val con = VerticalBottomDialogBuilder(ctx)
                // The third argument is false only for the last label.
                types.keys.forEachIndexed { index, s ->
                        con.addItem(s, TypeItemClickListener(s, this, con), index != types.keys.size - 1)
                }
                con.build().show()
        }
        private fun showTypePopup() {
                val pop = ListPopupWindow(ctx)
                val keys = types.keys.toList()
                val adapter = ArrayAdapter<String>(ctx, R.layout.item_filter_type, keys)
                pop.setAdapter(adapter)
                pop.setOnItemClickListener { adapterView: AdapterView<*>, view: View, i: Int, l: Long ->
                        currentType = types[keys[i]] ?: ""
                        text = "${keys[i]} ${ctx.getString(R.string.icon_arrow_right)}"
                        callback?.notify(currentType)
                        pop.dismiss()
                }
                pop.setWidth(context.dip2px(70f))
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

                pop.setAnchorView(this)
                pop.setHorizontalOffset(-context.dip2px(5f))
                // Unlike the horizontal offset, this value is raw pixels and not converted from
                // dp.
                pop.setVerticalOffset(-10)
                pop.isModal = false
                pop.show()
        }

        /**
         * This is a nested class and not an inner one, so it reaches the view through an explicit
         * reference. Kotlin lets it read the outer class's private types and currentType.
         */
        class TypeItemClickListener(val type: String, val view: TopicFilterView, val builder: VerticalBottomDialogBuilder): BottomClickListener{
                override fun onClick(dialog: VerticalBottomDialog, v: View) {
                        view.currentType = view.types[type] ?: ""
                        view.text = "$type ${view.ctx.getString(R.string.icon_arrow_right)}"
                        view.callback?.notify(view.currentType)
                        dialog.dismiss()
                }

        }
}
