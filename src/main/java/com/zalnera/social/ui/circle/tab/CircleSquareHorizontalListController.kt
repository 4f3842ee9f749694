/*
 * The controller attaches one adapter to the given RecyclerView, with a horizontal layout, when it
 * is constructed. Each setData call swaps that adapter's list and redraws it. Taps go to the
 * circle's page through the activity.
 */
package com.zalnera.social.ui.circle.tab

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circlesquare.CircleSquareCirclesCategoryEntity
import com.qualeno.robin.Router
import unnamed.ClickGuard

/**
 * The square's "course research" section: its title and its circles in a horizontal row; a tap
 * opens the circle.
 */
class CircleSquareHorizontalListController(val recyclerView: RecyclerView,
                                           val titleView: TextView,
                                           val activity: Activity) {

    private val adapter = CircleAdapter()

    init {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /** A null section leaves the row as it was. */
    fun setData(section: CircleSquareCirclesCategoryEntity?) {
        if (section == null) return
        section.title?.let { titleView.text = it }
        // A null title keeps the old title, while null items empty the row.
        adapter.items = section.items ?: emptyList()
        // The whole row is redrawn because the list is replaced rather than changed in place.
        adapter.notifyDataSetChanged()
    }

    private inner class CircleAdapter : RecyclerView.Adapter<CircleHolder>() {
        var items: List<CircleSquareCirclesCategoryEntity.ItemsBean> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                CircleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_circle_square_horizontal, parent, false))

        override fun onBindViewHolder(holder: CircleHolder, position: Int) {
            val bean = items[position]
            holder.cover.setRadius(5).load(bean.image_path)
            holder.name.text = bean.name
            // The listener is set again on every bind, so a reused holder opens the circle it is
            // currently showing.
            holder.itemView.setOnClickListener {
                if (!ClickGuard.isFastClick()) Router.open(activity, "wits://localhost/circles/${bean.id}")
            }
        }
    }

    private class CircleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: WitImageView = view.findViewById(R.id.iv_circle_cover)!!
        val name: TextView = view.findViewById(R.id.tv_circle_name)!!
    }
}
