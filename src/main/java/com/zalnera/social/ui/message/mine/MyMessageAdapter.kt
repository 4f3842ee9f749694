/*
 * Binds FeedItem entries to rows showing the sender's avatar, the sender's name, the content and a
 * date. Every position reports data type 1, so all rows use MyMessageHolder. The holder looks up
 * its views once per inflated row and fills them in setData.
 */
package com.zalnera.social.ui.message.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.extension.inflate2
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.social.R
import com.zalnera.social.bean.feed.FeedItem
import java.util.Date
import unnamed.BaseCleverHolder
import unnamed.CleverHeaderAdapter
import unnamed.DateFormatter

class MyMessageAdapter(context: Context) : CleverHeaderAdapter<FeedItem>(context) {
    override fun getItemDataType(positionInData: Int): Int = 1

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseCleverHolder<FeedItem>  =
            MyMessageHolder(parent!!.inflate2(R.layout.view_my_messge_list_item))

    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
        if(holder is MyMessageHolder){
            // The position is used directly as an index into data.
            holder.setData(data[position])
        }
    }

    class MyMessageHolder(view: View): BaseCleverHolder<FeedItem>(view){
      var avatarView: WitsCircleImageView = view.findViewById(R.id.iv_avatar)
      var titleView:TextView = view.findViewById(R.id.tv_title)
      var contentView:TextView = view.findViewById(R.id.tv_content)
      var timeView:TextView = view.findViewById(R.id.tv_time)
        override fun setData(item: FeedItem?) {
            // A null item leaves the row's views unchanged, so they keep whatever an earlier bind
            // showed.
            item?.let {
                avatarView.load(item.sender_avatar)
                titleView.text = item.sender_name
                contentView.text = item.content
                contentView.text = item.content
                // created_at is in seconds
                timeView.text = DateFormatter.format(Date(item.created_at*1000),"yyyy-MM-dd")
            }
        }
    }


}
