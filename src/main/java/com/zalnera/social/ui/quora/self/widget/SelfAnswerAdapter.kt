/*
 * Adapter for a list of TopicDetailEntity items in which every position uses one view type, 21.
 * Holders are built by createViewHolder with the adapter's single bundle. Each row is filled by
 * bindEntity, and then the role label and, for items whose circle is public, the source layout are
 * hidden.
 */
package com.zalnera.social.ui.quora.self.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.zalnera.social.R
import com.zalnera.social.bean.topic.TopicDetailEntity

import unnamed.BaseAdapter
import unnamed.ViewBinder
import unnamed.bindEntity
import unnamed.createViewHolder

class SelfAnswerAdapter(val context: Context) : BaseAdapter<TopicDetailEntity>(context) {

    /**
     * The same Bundle instance goes to every createViewHolder call, so all holders share it.
     */
    val bundle = Bundle()

    override fun onCreateDataHolder(parent: ViewGroup, viewType: Int): ViewBinder<*> {

        return createViewHolder(mContext, parent, viewType, bundle)
    }

    override fun onBindDataHolder(holder: ViewBinder<*>?, position: Int) {

        val topicDetailEntity = getItem(position)
        bindEntity(holder, topicDetailEntity)
        holder?.run {
            // A null circle or a null for_public counts as false, which leaves the source layout's
            // visibility untouched.
            if (topicDetailEntity.circle?.for_public?:false) {
                itemView.findViewById<RelativeLayout>(R.id.source_layout).visibility = View.GONE
            }
            itemView.findViewById<View>(R.id.tv_role).visibility = View.GONE
        }
    }

    /**
     * Returns defaultItemType for every position, which is 21 unless changed inside this class, so
     * the adapter has a single view type.
     */
    override fun getItemDataType(positionInData: Int): Int = defaultItemType

    companion object {
        var defaultItemType = 21
            private set
    }
}
