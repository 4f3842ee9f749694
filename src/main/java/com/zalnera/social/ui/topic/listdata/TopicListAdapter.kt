package com.zalnera.social.ui.topic.listdata

import android.content.Context
import android.view.ViewGroup
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.util.iRVPool
import unnamed.BaseAdapter
import unnamed.TopicPhotoViewHolder
import unnamed.ViewBinder
import unnamed.bindEntity
import unnamed.cardType
import unnamed.createViewHolder

class TopicListAdapter(context: Context?) : BaseAdapter<TopicDetailEntity>(context) {
    override fun onBindDataHolder(holder: ViewBinder<*>?, position: Int) {

        if(holder is TopicPhotoViewHolder){
            // Photo cards share one nested recycled view pool, so their inner lists reuse views
            // across rows.
            holder.setRecycledViewPool(viewPool.pool2)
        }
        holder?. bindEntity(getItem(position))
    }

    override fun getItemDataType(positionInData: Int): Int {
        // The card type from each entity picks the holder layout, so createHolder must handle
        // every card type that can appear.
        return getItem(positionInData).cardType
    }

    override fun onCreateDataHolder(parent: ViewGroup, viewType: Int): ViewBinder<*> {
        return mContext.createViewHolder(parent, viewType)
    }
    var viewPool = iRVPool()
}
