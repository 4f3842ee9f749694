/*
 * Turns TopicDetailEntity items into cards. getCardType picks each item's view type,
 * createViewHolder builds a holder for that type, and bindEntity fills it in.
 */
package com.zalnera.social.ui.topic.listdata

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.util.iRVPool
import unnamed.BaseAdapter
import unnamed.TopicPhotoViewHolder
import unnamed.BaseViewHolder
import unnamed.bindEntity
import unnamed.getCardType
import unnamed.createViewHolder

open class TopicListAdapter(context: Context?) : BaseAdapter<TopicDetailEntity>(context) {
    override fun onBindDataHolder(holder: BaseViewHolder<*>?, position: Int) {

        if(holder is TopicPhotoViewHolder){
            // Every photo holder gets the same pool from viewPool before it is bound.
            holder.setRecycledViewPool(viewPool.pool)
        }
        bindEntity(holder, getItem(position))
    }

    override fun getItemDataType(positionInData: Int): Int {
        return getCardType(getItem(positionInData))
    }

    override fun onCreateDataHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return createViewHolder(mContext, parent, viewType)
    }
    /**
     * Replacing this pool only affects holders bound afterwards, because earlier ones keep the
     * pool they were given.
     */
    var viewPool = iRVPool()
}
