/*
 * Puts a TextItemModel's text into the detail view, without calling super.setData2. A null item
 * sets the text to null, which a TextView shows as empty.
 */
package com.zalnera.social.ui.courseDetails.holder

import android.view.View
import android.widget.TextView
import com.zalnera.social.R
import unnamed.ItemLayout
import unnamed.TextItemModel
import unnamed.ViewBinder

@ItemLayout(layout = R.layout.item_target_user)
class TargetUserHolder(itemView: View?) : ViewBinder<TextItemModel>(itemView) {

    var detailText: TextView = view.findViewById(R.id.detail)
    override fun setData2(data: TextItemModel?) {
        detailText.text = data?.text

    }
}
