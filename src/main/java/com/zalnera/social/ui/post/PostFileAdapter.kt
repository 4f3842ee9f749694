/*
 * Holds the picked files in one list. addFiles appends and removeFile drops by position, each
 * redrawing all rows, and getFiles maps the current list to fresh WitsDocument objects for upload.
 * Row taps and remove taps go to the single ItemClickListener as item clicks and child clicks.
 */
package com.zalnera.social.ui.post

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.bean.WitsFile
import com.zalnera.android.basic.explorer.data.model.FileBean
import com.zalnera.social.R
import com.zalnera.social.bean.file.WitsDocument
import unnamed.FileUtils
import unnamed.ItemClickListener

/**
 * The files picked for a post, one row each (name, size, a remove button); getFiles gives them as
 * the documents the post uploads.
 */
class PostFileAdapter(val context: Context) : RecyclerView.Adapter<PostFileAdapter.Holder>() {

    private val files = ArrayList<FileBean>()
    private var listener: ItemClickListener? = null

    fun addFiles(list: List<FileBean>) {
        // There is no duplicate check, so the same file added twice gives two rows.
        files.addAll(list)
        notifyDataSetChanged()
    }

    fun removeFile(position: Int) {
        // Out-of-range positions, including -1, are ignored.
        if (position < 0 || position >= files.size) return
        files.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Each call returns a new list carrying filePath, title as filename, and size; later adds or
     * removes do not touch it.
     */
    fun getFiles(): List<WitsFile> = files.map {
        WitsDocument().apply {
            filePath = it.filePath
            filename = it.title
            filesize = it.size
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_post_file, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        holder.name.text = file.title
        holder.size.text = FileUtils.formatSize(file.size)
        // adapterPosition is read at tap time, so it follows earlier removals; it is -1
        // (NO_POSITION) while the row has no position.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
        holder.remove.setOnClickListener { listener?.onItemChildClick(it, holder.adapterPosition) }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_post_file_name)
        val size: TextView = itemView.findViewById(R.id.tv_post_file_size)
        val remove: View = itemView.findViewById(R.id.ic_remove)
    }
}
