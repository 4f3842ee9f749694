/*
 * Renders a topic card whose body is a list of attached files, using AbsTopicListCard's inflate,
 * init and bind hooks. initContentView connects a FileAdapter to the recycler view, with this card
 * as its click listener. setChildData sets the text line and pay button from the entity, then
 * reloads the adapter with the entity's files. Clicks read mEntity from the base class, not the
 * entity passed to setChildData.
 */
package com.zalnera.social.ui.topic.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.FullyLinearLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.R
import com.zalnera.social.bean.post.FileData
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.gallery.GalleryActivity
import com.zalnera.social.ui.pdf.PDF_Go
import com.zalnera.social.ui.topic.detail.TopicDetailActivity
import com.zalnera.social.util.FileOpener

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.topic_type_file.view.*

import unnamed.DensityUtil
import unnamed.ItemClickListener
import unnamed.ToastUtil
import unnamed.FileAdapter
import unnamed.TopicPayHelper

class TopicListFileCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AbsTopicListCard(context, attrs, defStyleAttr), ItemClickListener {

    override fun onItemChildClick(view: View?, position: Int) {
    }

    private lateinit var mAdapter: FileAdapter

    override fun inflateContentView(context: Context, container: ViewGroup): View {
        return LayoutInflater.from(this.context).inflate(R.layout.topic_type_file, container)
    }

    override fun initContentView(context: Context, container: ViewGroup) {
        mAdapter = FileAdapter(this.context)
        mAdapter.itemClickListener = this;
        recyclerview.adapter = mAdapter
        recyclerview.layoutManager = FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerview.setHasFixedSize(true)
        recyclerview.isNestedScrollingEnabled = false
        recyclerview.addItemDecoration(ItemDecorations.DividerBuilder(this.context).size(DensityUtil.dip2px(this.context, 4f)).color(Color.TRANSPARENT).build())
        // Lines are capped only outside TopicDetailActivity, so list cards truncate to
        // maxLineNumbers while the detail screen shows everything.
        if (context !is TopicDetailActivity) {
            tv_content.setMaxLineNumber(maxLineNumbers)
        }
    }

    override fun resetBlockSeen() {
        super.resetBlockSeen()
        // Removes the line cap entirely, whereas setCommentBlock below clamps the text to two
        // lines.
        tv_content.maxLines = Integer.MAX_VALUE
    }

    override fun setCommentBlock() {
        super.setCommentBlock()
        tv_content.maxLines = 2
    }

    override fun setChildData(entity: TopicDetailEntity) {

        // The paid branch runs only when need_pay and isQuestion are both true. Any other entity
        // shows its content, or a file count when the content is empty.
        if (!entity.need_pay || !entity.isQuestion) {
            btn_quoard_pay.visibility = View.GONE
            if (TextUtils.isEmpty(entity.content)) {
                tv_content.text = String.format("上传了%s个文件", entity.files.size)
            } else {
                entity.showContent(tv_content)
            }

        } else {
            // Paid question: show a summary of the answer and the price to view it
            tv_content.visibility = View.VISIBLE
            btn_quoard_pay.visibility = View.VISIBLE
            // getIntValue yields 0 for a missing key, so a preview without content_length falls
            // into the files-only text below.
            var answer_length = JSON.parseObject(entity.content_preview).getIntValue("content_length")
            var file_count = JSON.parseObject(entity.content_preview).getIntValue("image_count")
            if (answer_length == 0) {
                tv_content.text = String.format("发送了%s个文件", file_count)
            } else {
                tv_content.text = String.format("回答了%s个字+%s个文件", answer_length, file_count)

            }
            // The price is stored in hundredths. For example, 1250 becomes 12.5 and formats as
            // ¥12.5, while 1200 drops the decimals to ¥12.
            btn_quoard_pay.text = DecimalFormat("\u00a50.## 一起长见识").format(entity.question.view_answer_price / 100f)
        }
        mAdapter.clear()
        mAdapter.setData(entity.files)
    }

    /**
     * Checks run in order. Without circle permission, only a toast is shown. A premium entity
     * still needing payment opens the pay view. Otherwise the file opens by type: photo, then PDF,
     * else FileOpener.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (!mEntity.isOpenPremission) {
            ToastUtil.show(R.string.not_attend_circle_toast)
            return
        }
        if (mEntity.is_premium && mEntity.need_pay) {
            TopicPayHelper(context, mEntity).showPayView()
            return
        }
        val data = mAdapter.getItem(position) as FileData
        if (data.isPhoto) {
            showImg(data)
        } else if (data.isPDF) {
            PDF_Go.go(context, data)
        } else {
            FileOpener.open(context as Activity, data)
        }
    }


    /**
     * Passes only the entity's photos to the gallery, with the start index counted among photos.
     * For files [PDF, photo A, photo B], tapping B gives index 1, not 2.
     */
    fun showImg(file: FileData) {

        val arr = ArrayList<FileData>()
        arr.addAll(mEntity.files)

        val realArr = ArrayList<FileData>()

        arr.forEach {
            if (it.isPhoto) {
                realArr.add(it)
            }
        }
        val index = realArr.indexOf(file)
        GalleryActivity.start(context, realArr, index)
    }
}
