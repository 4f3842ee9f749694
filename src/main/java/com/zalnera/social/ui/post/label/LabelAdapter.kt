/*
 * Builds each label row in code as a bare TextView and binds it through LabelHolder; the rows come
 * from BaseRecyclerAdapter's items.
 */
package com.zalnera.social.ui.post.label

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.social.bean.label.Label
import unnamed.BaseRecyclerAdapter
import unnamed.DensityUtil
import unnamed.ViewBinder

/**
 * The labels found for a search, one row each ("#label#"); a tap picks the label.
 */
class LabelAdapter(context: Context) : BaseRecyclerAdapter<LabelAdapter.LabelHolder, Label>(context) {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelHolder {
        val text = TextView(context)
        // 15 dp is turned into pixels for the padding, while the textSize below is taken in sp.
        val padding = DensityUtil.dp2px(context, 15f)
        text.setPadding(padding, padding, padding, padding)
        text.textSize = 15f
        text.setTextColor(0xFF333333.toInt())
        // Full width, so each row spans the list.
        text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return LabelHolder(text)
    }

    override fun bindItem(holder: LabelHolder, position: Int) {
        holder.setData(getItem(position))
    }

    class LabelHolder(private val text: TextView) : ViewBinder<Label>(text) {
        override fun setData(data: Label) {
            // A label whose content is "kotlin" shows as "#kotlin#".
            text.text = "#${data.content}#"
        }
    }
}
