/*
 * Lists a topic's attached files in a vertical RecyclerView and opens the file whose item child is
 * clicked. setData must run before any click, because mEntity is lateinit and onItemChildClick
 * reads it. The init block sets this view as the adapter's click listener, installs the adapter
 * with a FullyLinearLayoutManager, turns off nested scrolling and adds a 4dp divider.
 */
package com.zalnera.social.ui.topic.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.FullyLinearLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.post.FileData
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.gallery.GalleryActivity
import com.zalnera.social.ui.pdf.PDF_Go
import com.zalnera.social.util.FileOpener

import unnamed.DensityUtil
import unnamed.FileAdapter
import unnamed.ItemClickListener
import unnamed.TopicPayHelper

import java.util.ArrayList

class FileTopicRecyclerView(context: Context, attrs: AttributeSet?, defStyle: Int) : RecyclerView
(context, attrs, defStyle), ItemClickListener {
    private var mAdapter: FileAdapter? = FileAdapter(context)
    private lateinit var mEntity: TopicDetailEntity

    override fun onItemClick(view: View?, position: Int) {
    }

    override fun onItemChildClick(view: View?, position: Int) {
        // The checks run in order: without open permission only a toast appears, and a premium
        // topic that still needs payment shows the pay view instead of the file.
        if (!mEntity.isOpenPremission()) {
            unnamed.ToastUtil.show(R.string.not_attend_circle_toast)
            return
        }
        if (mEntity.is_premium && mEntity.need_pay) {
            TopicPayHelper(context, mEntity).showPayView()
            return
        }
        // The position indexes the adapter's list, which setData filled from the same
        // entity.files.
        var fileData = mAdapter!!.getItem(position) as FileData

        // Photos go to the gallery, PDFs to PDF_Go, and every other kind to FileOpener, whose cast
        // needs this view to be hosted in an Activity context.
        if (fileData.isPhoto()) {
            showImg(fileData)
        } else if (fileData.isPDF()) {
            PDF_Go.go(context, fileData)
        } else {
            FileOpener.open(context as Activity, fileData)
        }
    }

    // The entity and the adapter's list are replaced together, so click positions and the entity
    // always describe the same files.
    fun setData(entity: TopicDetailEntity) {
        mEntity = entity
        mAdapter?.datas = entity.files
    }

    // Opens the gallery with only the photo files, starting at the clicked one
    private fun showImg(file: FileData) {
        // The gallery index counts only photos, so files [pdf, photoA, photoB] with photoB clicked
        // give index 1.
        var filsTemp = ArrayList<FileData>().apply {
            addAll(mEntity.files)
        }
        var fils = ArrayList<FileData>().apply {
            filsTemp.forEach {
                if (it.isPhoto()) {
                    add(it)
                }
            }
        }
        var index = fils.indexOf(file)
        GalleryActivity.start(context, fils, index)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Property initializers run before this block, so mAdapter already exists here.
    init {
        mAdapter?.setItemClickListener(this)
        adapter = mAdapter
        layoutManager = FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        setHasFixedSize(true)
        isNestedScrollingEnabled = false
        addItemDecoration(ItemDecorations.DividerBuilder(getContext())
                .size(DensityUtil.dp2px(getContext(), 4f))
                .color(0)
                .build())
    }
}
