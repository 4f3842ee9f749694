/*
 * Topics arrive through the items setter or addItems, and the circle detail through
 * setCircleDetail, in either order. Every path runs attach, so each topic ends up holding the
 * detail whichever arrived first. Card types and holders come from shared helpers.
 */
package com.zalnera.social.ui.circle.adapter

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.topic.TopicDetailEntity
import unnamed.BaseAdapter
import unnamed.BaseViewHolder
import unnamed.bindEntity
import unnamed.getCardType

/**
 * The topics of one circle as topic cards; each topic is given the circle's detail, which the
 * cards and the topic menu read (the viewer's role in the circle).
 */
class CircleTopicListAdapter(context: Context) : BaseAdapter<TopicDetailEntity>(context) {

    private var circleDetail: CircleDetail? = null

    var items: MutableList<TopicDetailEntity>
        get() = data
        set(value) {
            value.forEach { attach(it) }
            setData(value)
        }

    fun addItems(list: List<TopicDetailEntity>?) {
        list?.forEach { attach(it) }
        addData(list)
    }

    fun setCircleDetail(detail: CircleDetail?) {
        circleDetail = detail
        // Topics loaded before the detail get it here, and the whole list is redrawn.
        data.forEach { attach(it) }
        notifyDataSetChanged()
    }

    private fun attach(topic: TopicDetailEntity) {
        // A topic that already carries a circle keeps it. With no detail yet, topics stay
        // untouched until setCircleDetail runs.
        if (circleDetail != null && topic.circle == null) topic.circle = circleDetail
    }

    override fun getItemDataType(positionInData: Int): Int = getCardType(getItem(positionInData))

    override fun onCreateDataHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            unnamed.createViewHolder(mContext, parent, viewType)

    override fun onBindDataHolder(holder: BaseViewHolder<*>, position: Int) {
        bindEntity(holder, getItem(position))
    }
}
