/*
 * Renders a topic list card holding text above a horizontal strip of images, filling in
 * AbsTopicListCard's inflate, init, bind and block hooks. initContentView wires the image
 * RecyclerView to an ImageGridAdapter and sends its taps back to this card. setChildData then
 * fills the text, the pay button and the adapter for each entity. setCommentBlock and
 * resetBlockSeen switch the text's line limit and the adapter's locked state. A tap on an image
 * must pass the permission and payment checks before the gallery opens with the files stored at
 * bind time.
 */
package com.zalnera.social.ui.topic.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.FullyLinearLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.zalnera.android.basic.util.link.LinkConsumableTextView
import com.zalnera.android.basic.widget.WitsIOSButton
import com.zalnera.social.R
import com.zalnera.social.bean.post.FileData
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.gallery.WitsGallery
import com.zalnera.social.ui.topic.detail.TopicDetailActivity
import java.text.DecimalFormat
import kotlin.jvm.JvmOverloads
import unnamed.DensityUtil
import unnamed.ImageGridAdapter
import unnamed.ItemClickListener
import unnamed.ToastUtil
import unnamed.TopicPayHelper

class TopicListPhotoCard @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0 ) : AbsTopicListCard(context, attrs, defStyleAttr), ItemClickListener {
    /**
     * Pool supplied from outside. While it is null, the RecyclerView keeps its own pool.
     * applyRecycledViewPool reads it on every bind.
     */
    var recyclerViewPool: RecyclerView.RecycledViewPool? = null
    lateinit var mPhotoAdapter: ImageGridAdapter
    /**
     * Set in setChildData and handed to the gallery by onItemClick. Because it is lateinit,
     * reading it before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var medias: List<FileData>


    /**
     * 将相同引用的 RecyclerView 缓存池 hashCode, 设置给不同 RecyclerView. (一般 RecyclerView 只是持有一个缓存池的引用)
     */
    private fun applyRecycledViewPool()
    {
        recyclerViewPool?.let {
            // The identity check skips the reassignment when the RecyclerView already holds this
            // pool, so repeated binds leave it in place.
            if (it !== findViewById<RecyclerView>(R.id.rv_show_photo).recycledViewPool)
                findViewById<RecyclerView>(R.id.rv_show_photo)!!.setRecycledViewPool(it)
        }
    }

    override fun inflateContentView(context: Context, container: ViewGroup): View {
        // With attachToRoot true, inflate adds the layout to container and returns container
        // itself, not the root of the photo layout.
        return LayoutInflater.from(context).inflate(R.layout.topic_type_photo, container, true)
    }

    override fun initContentView(context: Context, container: ViewGroup) {
        var params = findViewById<LinkConsumableTextView>(R.id.tv_content).getLayoutParams() as RelativeLayout.LayoutParams
        params.rightMargin = DensityUtil.dp2px(context, 15f)
        findViewById<LinkConsumableTextView>(R.id.tv_content).setLayoutParams(params)

        findViewById<RecyclerView>(R.id.rv_show_photo).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_show_photo).isNestedScrollingEnabled = false
        mPhotoAdapter = ImageGridAdapter(this.context)
        findViewById<RecyclerView>(R.id.rv_show_photo).adapter = mPhotoAdapter
        findViewById<RecyclerView>(R.id.rv_show_photo).layoutManager = FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Image taps reach onItemClick of this card.
        mPhotoAdapter.setItemClickListener(this)

        findViewById<RecyclerView>(R.id.rv_show_photo).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                // Half of 6dp goes on each side. At a density where 6dp is 18px, space is 9, so
                // neighbouring items end up 9 + 9 = 18px apart. Integer division drops the
                // remainder when the pixel count is odd.
                var space = DensityUtil.dp2px(this@TopicListPhotoCard.context, 6f) / 2
                outRect.top = space
                outRect.bottom = space
                // The first item gets no left offset, so the strip starts flush with the
                // RecyclerView's left edge.
                outRect.left = if (pos == 0) 0 else {
                    space
                }
                outRect.right = space
            }
        })
        //判断如果是话题详情就不限制content的显示行数
        if (context !is TopicDetailActivity) {
            findViewById<LinkConsumableTextView>(R.id.tv_content).setMaxLineNumber(maxLineNumbers)
        }
    }


    override fun resetBlockSeen() {
        super.resetBlockSeen()
        findViewById<LinkConsumableTextView>(R.id.tv_content).maxLines = Integer.MAX_VALUE
        // Unlike setCommentBlock, this keeps the images locked only while the entity still needs a
        // comment or a payment to be read.
        mPhotoAdapter.setLocked(mEntity.need_comment_to_read || mEntity.need_pay)
        mPhotoAdapter.notifyDataSetChanged()
    }

    override fun setCommentBlock() {
        super.setCommentBlock()
        // Collapsed content is held to two lines; resetBlockSeen lifts the limit with
        // Integer.MAX_VALUE.
        findViewById<LinkConsumableTextView>(R.id.tv_content).maxLines = 2
        // The lock here is unconditional. notifyDataSetChanged rebinds the visible items so they
        // pick up the new lock state.
        mPhotoAdapter.setLocked(true)
        mPhotoAdapter.notifyDataSetChanged()
    }

    /**
     * 回收图片布局中的 ImageView
     */
    fun recycleImages() {
        if (findViewById<RecyclerView>(R.id.rv_show_photo) != null) {
            val rv = findViewById<RecyclerView>(R.id.rv_show_photo)
            val childCount = rv.childCount

            for (i in 0 until childCount) {
                val view = rv.getChildAt(i)
                // Clears any pending Glide load for the child before its drawable is dropped.
                Glide.with(view).clear(view)
                (view as ImageView).setImageDrawable(null)
            }
        }
    }

    override fun setChildData(entity: TopicDetailEntity) {
        // Runs on each bind, before data is set, so a pool assigned after initContentView still
        // takes effect.
        applyRecycledViewPool()
        this.medias = entity.files
        if (entity.need_pay && entity.isQuestion) {
            findViewById<LinkConsumableTextView>(R.id.tv_content).visibility = View.VISIBLE
            findViewById<WitsIOSButton>(R.id.btn_quoard_pay).visibility = View.VISIBLE
            // fastjson's getIntValue returns 0 for a missing key, so a preview without
            // content_length takes the images-only text below.
            val length = JSON.parseObject(entity.content_preview).getIntValue("content_length")
            val imger_count = JSON.parseObject(entity.content_preview).getIntValue("image_count")
            if (length == 0) {
                findViewById<LinkConsumableTextView>(R.id.tv_content).text = String.format("发送了%s张图片", imger_count)
            } else {
                findViewById<LinkConsumableTextView>(R.id.tv_content).text = String.format("回答了%s个字+%s张图片", length, imger_count)
            }
            // The price is divided by 100 and shown with up to two decimals. For example, 150
            // shows as ¥1.5 and 200 as ¥2, each followed by the literal suffix.
            findViewById<WitsIOSButton>(R.id.btn_quoard_pay).text = DecimalFormat("¥0.## 一起长见识").format(entity.question.view_answer_price.toFloat() / 100)
        } else {
            findViewById<WitsIOSButton>(R.id.btn_quoard_pay).visibility = View.GONE
            if (TextUtils.isEmpty(entity.content)) {
                // With empty content, the text falls back to an image count. For example, three
                // files give 发送了3张图片.
                findViewById<LinkConsumableTextView>(R.id.tv_content).text = String.format("发送了%s张图片", entity.files.size)
            } else {
                entity.showContent(findViewById<LinkConsumableTextView>(R.id.tv_content))
            }
        }

        //图片类型
        if (entity.files?.size ?: 0 > 0) {
            findViewById<RecyclerView>(R.id.rv_show_photo).visibility = View.VISIBLE
            // Here the lock follows need_pay alone, while resetBlockSeen also takes
            // need_comment_to_read into account.
            mPhotoAdapter.setLocked(entity.need_pay)
            mPhotoAdapter.setData(entity.files)
        } else {
            findViewById<RecyclerView>(R.id.rv_show_photo).visibility = View.GONE
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // The checks run in order. Without permission, only a toast shows. A premium entity that
        // still needs payment opens the pay view. Otherwise the gallery opens at the tapped
        // position.
        if (!mEntity.isOpenPremission) {
            ToastUtil.show(R.string.not_attend_circle_toast)
            return
        }
        if (mEntity.is_premium && mEntity.need_pay) {
            TopicPayHelper(context, mEntity).showPayView()
            return
        }
        WitsGallery.showFiles(context, findViewById<RecyclerView>(R.id.rv_show_photo), medias, position)
    }

    override fun onItemChildClick(view: View?, position: Int) {

    }
}
