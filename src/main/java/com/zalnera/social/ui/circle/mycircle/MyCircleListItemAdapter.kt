/*
 * Keeps its own list of circles, filled by setData and read by getData and isEmpty, and binds rows
 * from it. Click handling is set once per holder and reports the holder's current position.
 */
package com.zalnera.social.ui.circle.mycircle

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import unnamed.ItemClickListener

/**
 * Rows of the user's circles: cover, name, member and topic counts and the unread topic count;
 * a tap goes to onItemClickListener with the position.
 */
class MyCircleListItemAdapter(val activity: Activity) : RecyclerView.Adapter<MyCircleListItemAdapter.CircleHolder>() {

    var onItemClickListener: ItemClickListener? = null

    private val items = ArrayList<CircleDetail>()

    fun setData(list: List<CircleDetail>?) {
        items.clear()
        // The list is copied in, so later changes to the caller's list do not reach the adapter. A
        // null list empties it.
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the internal list itself, typed as read-only.
     */
    fun getData(): List<CircleDetail> = items

    fun isEmpty() = items.isEmpty()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleHolder {
        val holder = CircleHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_circle_list, parent, false))
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(v, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: CircleHolder, position: Int) {
        val circle = items[position]
        holder.cover.setRadius(5).load(circle.image_path)
        holder.name.text = circle.name
        // Each count uses the preformatted text when present. For example, member_num_text null
        // and member_num 12 give "成员12".
        holder.desc.text = "成员${circle.member_num_text ?: circle.member_num} · 话题${circle.topic_num_text ?: circle.topic_num}"
        if (circle.unread_topic_num > 0) {
            holder.unread.visibility = View.VISIBLE
            // Counts above 99 are capped: 150 shows "99+" and 7 shows "7". Zero or less hides the
            // badge and clears its text, so a reused row shows no old count.
            holder.unread.text = if (circle.unread_topic_num > 99) "99+" else circle.unread_topic_num.toString()
        } else {
            holder.unread.visibility = View.GONE
            holder.unread.text = ""
        }
    }

    class CircleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: WitImageView = view.findViewById(R.id.iv_circle_cover)!!
        val name: TextView = view.findViewById(R.id.tv_circle_name)!!
        val desc: TextView = view.findViewById(R.id.tv_circle_desc)!!
        val unread: TextView = view.findViewById(R.id.tv_unread_message_count)!!
    }
}
