/*
 * Shows hashtag search results in one list that mixes Label items and String items, with one of
 * two row layouts per position. getItemViewType picks a plain label row or a create row,
 * onCreateViewHolder inflates the matching holder, and bindItem casts the item to the type that
 * holder expects. currentKeyword is shared state: it decides both the view type and which part of
 * each label is colored, so it should be set before the list is refreshed.
 */
package com.zalnera.social.ui.search.hashtag

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.extension.inflate2
import com.zalnera.social.R
import com.zalnera.social.bean.label.Label
import unnamed.BaseCleverHolder
import unnamed.BaseRecyclerAdapter
import unnamed.CollectionUtils

class HashTagSearchResultAdapter(context: Context) : BaseRecyclerAdapter<BaseCleverHolder<out Any>, Any>(context) {

    /**
     * An empty value turns off both the create row and all highlighting.
     */
    var currentKeyword: String = ""

    override fun getItemCount() = CollectionUtils.size(items)

    override fun getItemViewType(position: Int): Int {
        // With an empty keyword every row is a plain label, so a String item here would be bound
        // by the label holder and fail its cast inside bindItem.
        if (TextUtils.isEmpty(currentKeyword)) {
            return LABEL_VIEW_TYPE
        }

        // Once a keyword is set, a String item at any position gets the create row.
        if (items[position] is String) {
            return CREATE_NEW_VIEW_TYPE
        }

        // Only position 0 can hold a placeholder Label for the create row, recognised by its id
        // matching NEW_LABEL_ID; Labels at other positions are plain rows.
        return if (position == 0) {
            val label: Label = items[0] as Label
            if (label.id == NEW_LABEL_ID) {
                CREATE_NEW_VIEW_TYPE
            } else {
                LABEL_VIEW_TYPE
            }
        } else {
            LABEL_VIEW_TYPE
        }
    }

    override fun bindItem(holder: BaseCleverHolder<out Any>?, position: Int) {
        try {
            val itemData = items[position]
            // The create holder takes either a placeholder Label, showing its content, or a raw
            // String; any failed cast is caught and printed, so a mismatch is logged instead of
            // thrown.
            if (holder is CreateNewHashTagHolder) {
                when (itemData) {
                    is Label -> holder.setData(itemData.content)
                    else -> holder.setData(itemData as String)
                }
            } else if (holder is HashTagSearchResultHolder) {
                holder.setData(itemData as Label)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCleverHolder<out Any> {
        if (viewType == CREATE_NEW_VIEW_TYPE) {
            val view = parent.inflate2(R.layout.item_add_new_label)
            return CreateNewHashTagHolder(view)
        } else {
            val view = parent.inflate2(R.layout.item_sns_label)
            return HashTagSearchResultHolder(view)
        }
    }

    companion object {
        private val LABEL_VIEW_TYPE = 0
        private var CREATE_NEW_VIEW_TYPE = 1
        private var NEW_LABEL_ID = "-666"
        /**
         * Exposed so callers can build the placeholder Label with the id that getItemViewType
         * checks for.
         */
        fun getNewLabelId() = NEW_LABEL_ID
        fun getCreateNewViewType() = CREATE_NEW_VIEW_TYPE
        fun getLabelViewType() = LABEL_VIEW_TYPE
    }

    /**
     * Declared inner so setData can read the adapter's currentKeyword.
     */
    inner class HashTagSearchResultHolder(view: View) : BaseCleverHolder<Label>(view) {
        var labelView: TextView = view.findViewById(R.id.tv_label)

        override fun setData(label: Label?) {
            label?.apply {
                // Positions from indexOf refer to this wrapped text; for content "cat" and keyword
                // "ca", the text is "#cat#", position is 1 and the span below covers 0 to 3,
                // coloring "#ca".
                val hashTagName = "#$content#"
                val position = hashTagName.indexOf(currentKeyword)
                if (position > -1 && !TextUtils.isEmpty(currentKeyword)) {
                    // An exact match colors the whole text, including both '#' marks.
                    if (TextUtils.equals(currentKeyword, content)) {
                        val spannable = SpannableString(hashTagName)
                        val highlightColor = ContextCompat.getColor(itemView.context, R.color.color_coral)
                        val colorSpan = ForegroundColorSpan(highlightColor)
                        spannable.setSpan(colorSpan, 0, hashTagName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        labelView.text = spannable
                    } else {
                        val spannable = SpannableString(hashTagName)
                        val highlightColor = ContextCompat.getColor(itemView.context, R.color.color_coral)
                        val colorSpan = ForegroundColorSpan(highlightColor)
                        // The span starts at 0, not at position, so the leading '#' and any text
                        // before the match are colored as well.
                        spannable.setSpan(colorSpan, 0, position + currentKeyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        labelView.text = spannable
                    }
                } else {
                    labelView.text = hashTagName
                }
            }
        }
    }

    /**
     * Not inner: it colors the whole wrapped text and ignores the keyword.
     */
    class CreateNewHashTagHolder(view: View) : BaseCleverHolder<String>(view) {
        var labelView: TextView = view.findViewById(R.id.tv_label_create)

        override fun setData(content: String?) {
            content?.apply {
                val hashTagName = "#${this}#"
                val spannable = SpannableString(hashTagName)
                val highlightColor = ContextCompat.getColor(itemView.context, R.color.color_coral)
                val colorSpan = ForegroundColorSpan(highlightColor)
                spannable.setSpan(colorSpan, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                labelView.text = spannable
            }
        }
    }
}
