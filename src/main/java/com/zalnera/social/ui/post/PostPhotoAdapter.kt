/*
 * Backs a grid of picked photos for a post, with an extra add cell after the last photo while
 * fewer than maxNum are held. Photos live in the inherited mData list. Adding them through
 * addPhoto, add or addData also starts their upload through UploadFileService, and each bound
 * photo cell asks that service for the file's state. User actions go out through
 * PhotoSelectedListener, and removePhoto keeps the list and the add cell's notifications in step.
 */
package com.zalnera.social.ui.post

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.bean.WitsFile
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.recyclerhelper.gesture.GestureAdapter
import com.zalnera.android.basic.recyclerhelper.gesture.GestureViewHolder
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.file.WitsImageInfo

import unnamed.DensityUtil

class PostPhotoAdapter(val context: Context)
    : GestureAdapter<WitsImageInfo, GestureViewHolder>() {
    private var params: RecyclerView.LayoutParams? = null
    /**
     * Square cell side in pixels, set in onCreateViewHolder and reused by ImageHolder.setData as
     * the image load size.
     */
    private var itemWidth = 0
    /**
     * Photo limit, changed by setMAX_PICK; it decides whether the add cell exists and how many
     * free slots onAddClick gets.
     */
    private var maxNum = 9
    /**
     * 移除

     * @param position
     */
    fun removePhoto(position: Int) {
        Logger.log(JSON.toJSONString(mData!!))
        // With one photo the add cell is at position 1; it is notified gone before the removal so
        // the list ends empty, matching getItemCount returning 0.
        if (realCount == 1) notifyItemRemoved(position + 1)
        mData!!.removeAt(position)
        // With maxNum 9, going from 9 photos to 8 inserts the add cell at position 8; realCount >=
        // 1 keeps maxNum 1 from inserting into an empty list.
        notifyItemRemoved(position)
        // Going below maxNum brings the add cell back after the last photo.
        if (realCount == maxNum - 1 && realCount >= 1) notifyItemInserted(realCount)
        Logger.log(JSON.toJSONString(mData!!))
    }

    fun setMAX_PICK(num: Int) {
        maxNum = num
    }

    /**
     * With maxNum 9, 3 photos give 4 items and 9 photos give 9.
     */
    override fun getItemCount(): Int {
        // The trailing add cell is counted only while there are 1 to maxNum - 1 photos; with none
        // there are no items at all, and from maxNum on no add cell is counted.
        return realCount + if (1 <= realCount && realCount < maxNum) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The add cell sits at position realCount, after the last photo, and only while realCount
        // is below maxNum.
        return if (position == realCount &&realCount<maxNum) {
            ADD_TYPE
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Writes a 1-based sortAt onto each item in current list order, so the dragged order is kept,
     * and returns the same list rather than a copy.
     */
    val dataWithSort: List<WitsImageInfo>
        get() {
            val size = mData!!.size
            for (i in 0..size - 1) {
                mData!![i].sortAt = i + 1
            }
            return mData
        }

    override fun onBindViewHolder(holder: GestureViewHolder, i: Int) {
        // The add cell needs no binding; photo positions equal mData indexes because the add cell
        // only ever follows them.
        if (getItemViewType(i) != ADD_TYPE) {
            val holder1 = holder as ImageHolder
            val info = mData!![i]
            holder1.setData(info)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GestureViewHolder {
        // Three square cells per row after a 16 dp margin; if the parent measures 1080 px and 16
        // dp comes to 48 px, each cell is 344 px.
        itemWidth = (parent.measuredWidth - DensityUtil.dp2px(context, 16f)) / 3
        params = RecyclerView.LayoutParams(itemWidth, itemWidth)
        if (viewType == ADD_TYPE) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.topic_publish_add_img, null)
            itemView.layoutParams = params
            return AddHolder(itemView)
        }
        val itemView = LayoutInflater.from(context).inflate(R.layout.topic_publish_img, null)
        itemView.layoutParams = params
        return ImageHolder(itemView)
    }

    private var listener: PhotoSelectedListener? = null

    fun setListener(listener: PhotoSelectedListener) {
        this.listener = listener
    }

    /**
     * Unlike add, this also tells the listener and redraws the whole list before uploading this
     * one item.
     */
    fun addPhoto(data: WitsImageInfo) {
        mData!!.add(data)
        if(listener!=null){
            listener?.onDataChanged()
        }
        notifyDataSetChanged()
        UploadFileService.startUpload(context,data)
    }

    /**
     * Starts the upload first, then delegates; the listener is not told here.
     */
    override fun add(data: WitsImageInfo?): Boolean {
        UploadFileService.startUpload(context,data)
        return super.add(data)
    }

    /**
     * Tells the listener and uploads the whole batch in one call.
     */
    override fun addData(data: List<WitsImageInfo>) {
        super.addData(data)
        if(listener!=null){
            listener?.onDataChanged()
        }
        UploadFileService.startBatchUpload(context,data)
    }

    /**
     * Only forgets each item's path in the upload service's pending and uploaded records; the list
     * itself is left as is.
     */
    fun cleanup() {
        if (mData != null && mData!!.size > 0) {
            var path = ArrayList<String>(mData!!.size)
            for (wsi in mData!!) {
                path.add(wsi.filePath)
            }
            path.forEach {
                UploadFileService.removePending(it)
                UploadFileService.removeUploaded(it)
            }
        }

    }

    override fun getData(): List<WitsImageInfo> {
        return mData!!
    }

    /**
     * Upload records are untouched, and cleanup reads mData, so it finds nothing once this has
     * run.
     */
    fun clearAdapter(){
        mData!!.clear()
        notifyDataSetChanged()
    }

    /**
     * Add cell, neither draggable nor swipeable; a click reports the free slots, so maxNum 9 with
     * 4 photos gives onAddClick(5).
     */
    inner class AddHolder(itemView: View) : GestureViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (listener != null) {
                    listener?.onAddClick(maxNum-realCount)
                }
            }
        }

        override fun canDrag(): Boolean {
            return false
        }

        override fun canSwipe(): Boolean {
            return false
        }
    }

    /**
     * Refusing an ADD_TYPE target keeps the add cell after the photos, which onBindViewHolder's
     * indexing relies on.
     */
    override fun onItemMove(from: Int, to: Int): Boolean {
        if (getItemViewType(to) == ADD_TYPE) {
            return false
        }
        return super.onItemMove(from, to)
    }

    /**
     * Photo cell, draggable by its photo view; its clicks only report adapterPosition, so the
     * removal itself is left to the onPhotoRemove handler.
     */
    inner class ImageHolder

    (itemView: View) : GestureViewHolder(itemView) {

        init {
            itemView.findViewById<ImageView>(R.id.pub_img_remove).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (listener != null) {
                        var i = adapterPosition
                        // -1 means the holder currently has no adapter position, so no stale index
                        // is reported.
                        if (i != -1) listener!!.onPhotoRemove(i)
                    }
                }
            })
            itemView.findViewById<WitImageView>(R.id.pub_img_photo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (listener != null) {
                        var i = adapterPosition
                        listener!!.onPhotoClick(i)

                    }
                }
            })
        }

        fun setData(info: WitsImageInfo) {
            var uri = Uri.Builder().scheme("file").path(info.filePath).build()
            itemView.findViewById<WitImageView>(R.id.pub_img_photo).setOverrideSize(itemWidth, itemWidth).setRadius(DensityUtil.dp2px(context, 3f)).load(uri)
            var view = itemView.findViewById<TextView>(R.id.img_upload_cover)
            // Shows the upload state of this file on the cover view
            UploadFileService.requestFile(info.filePath, object :UploadFileService.UploadCallback{
                override fun onUploaded(f: String, file: WitsFile?) {
                    // Callbacks for other paths are ignored, so only this item's state changes its
                    // cover.
                    if (! TextUtils.isEmpty(f)  && f == info.filePath ){
                        // A non-empty key marks a finished upload: the cover is cleared and the
                        // key, plus the size when the result is a WitsImageInfo, is copied onto
                        // the item.
                        if( file != null && !TextUtils.isEmpty(file.key)){
                            view.text=""
                            view.setBackgroundColor(Color.TRANSPARENT)
                            info.key = file.key
                            if (file is WitsImageInfo) {
                                info.width = file.width
                                info.height = file.height
                            }
                        } else {
                            // Any other result clears the key and shows the uploading cover.
                            info.key = ""
                            view.text = "上传中..."
                            view.setBackgroundColor(Color.parseColor("#55333333"))
                        }
                    }
                }
            })
        }

        override fun canDrag(): Boolean {
            return true
        }

        override fun canSwipe(): Boolean {
            return false
        }

        override fun getDraggableView(): View? {
            return itemView.findViewById<WitImageView>(R.id.pub_img_photo)
        }
    }

    /**
     * onDataChanged comes from addPhoto and addData, but not from add, removePhoto or
     * clearAdapter.
     */
    interface PhotoSelectedListener {
        fun onAddClick(max: Int)
        fun onPhotoRemove(position: Int)
        fun onPhotoClick(position: Int)
        fun onDataChanged()
    }

    companion object {
        /**
         * View type marking the add cell; photo cells use the inherited type.
         */
        private val ADD_TYPE = 101
    }
}
