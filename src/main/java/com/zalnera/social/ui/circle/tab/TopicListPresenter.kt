/*
 * Adapter that inflates one row layout per item, wraps it in EssentialTopicListHolder and binds
 * the item at that position. Every position reports the same view type.
 */
package com.zalnera.social.ui.circle.tab

import android.content.Context
import android.view.ViewGroup
import com.zalnera.android.basic.extension.inflate2
import com.zalnera.social.R
import com.zalnera.social.bean.circlesquare.EssentialTopicListEntity
import unnamed.BaseAdapter
import unnamed.ViewBinder

class TopicListPresenter(context: Context) : BaseAdapter<EssentialTopicListEntity.ItemBean>(context) {
    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): ViewBinder<*> {
        // A null parent throws here.
        val baseView = parent!!.inflate2(R.layout.item_circle_square_topic_list)
        return EssentialTopicListHolder(baseView)
    }

    override fun onBindDataHolder(holder: ViewBinder<*>?, position: Int) {
        (holder as EssentialTopicListHolder).setData(data[position])
    }

    override fun getItemDataType(position: Int): Int {
        return 1
    }
}
