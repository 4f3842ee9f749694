/*
 * Shows a card of up to three bought content rows, and hides the whole card when the request fails
 * or returns nothing. initData fetches the list and builds one row per item. Each row shows a
 * title, a month-day date, an optional new tag and a video or audio icon. Subscriptions are
 * collected under this view's hashCode, and finish passes the same key to trackWith. Tapping a row
 * opens it through the router, tapping the audio icon fetches its detail and plays it, and tapping
 * the header opens the full list screen.
 */
package com.zalnera.social.ui.courseDetails.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.course.BoughtContents
import com.zalnera.social.bean.curriculum.CourseContentInfo
import com.zalnera.social.ui.courseDetails.CustomViewCallback
import com.zalnera.social.ui.courseDetails.bought.fragment.BoughtDynamicFragment
import com.zalnera.social.ui.holder.FragmentDockerActivity
import com.qualeno.framework.media.MediaEntity
import com.qualeno.framework.media.manager.AudioManager
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.course_page_dynamic_card.view.*
import java.util.Date
import kotlin.jvm.JvmOverloads
import unnamed.ApiClient
import unnamed.CourseApi
import unnamed.DateFormatter
import unnamed.DensityUtil
import unnamed.RequestTransformer
import unnamed.collect
import unnamed.trackWith

class CoursePageDynamicCardView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), CustomViewCallback {
    /**
     * Created on first use, which is the first initData call or audio click.
     */
    val api: CourseApi by lazy { ApiClient.create(CourseApi::class.java) }
    val spf = DateFormatter.create("MM-dd")
    /**
     * The setter keeps visibility in step with the flag: true uses GONE, so the empty card also
     * takes no layout space.
     */
    var isEmpty = false
        set(value) {
            field = value
            if (value) visibility = View.GONE
            else visibility = View.VISIBLE
        }

    init {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.course_page_dynamic_card, this)
    }

    override fun initData() {
        // Called with an empty string and 3; the handlers below set isEmpty from the result.
        val disposable = api.listBoughtContents("", 3)
                .compose(RequestTransformer(true))
                .doOnError { e ->
                    Logger.e("CoursePageDynamicCardView${e.message}")
                    // A failed request hides the card.
                    isEmpty = true
                }
                .subscribe Consumer@ { contents ->
                    if (contents.items == null || contents.items!!.size == 0) {
                        isEmpty = true
                        return@Consumer
                    }

                    isEmpty = false
                    // Old rows are removed first, so calling initData again replaces the rows
                    // instead of appending to them.
                    container_layout.removeAllViews()
                    contents.items!!.forEach { container_layout.addView(initItemView(it)) }
                }
        // The key must match the one finish passes to trackWith.
        disposable.collect(hashCode())
    }

    override fun finish() {
        trackWith(hashCode())
    }

    private fun initItemView(boughtContents: BoughtContents): View {
        val new = boughtContents.has_new_tag
        // view type 0 is a video item, 1 an audio item
        val hasVideo = boughtContents.viewType == 0
        val hasMusic = boughtContents.viewType == 1
        // Passing the container with attachToRoot false takes its layout params without attaching
        // the row; initData adds it.
        val cardItemView = LayoutInflater.from(context).inflate(R.layout.item_course_page_dynamic, container_layout, false)

        // These are the pixel widths that the title's maximum width gives up for each icon, tag
        // and side padding.
        val newWidth = DensityUtil.dp2px(context, 39f)
        val videoWidth = DensityUtil.dp2px(context, 20f)
        val musicWidth = DensityUtil.dp2px(context, 30f)
        val paddingWidth = DensityUtil.dp2px(context, 15f)
        val timeContentTv = cardItemView.findViewById<TextView>(R.id.item_course_page_dynamic_time_tv)
        val contentTitleTv = cardItemView.findViewById<TextView>(R.id.item_course_page_dynamic_title)
        contentTitleTv.text = boughtContents.title
        val newTv = cardItemView.findViewById<TextView>(R.id.item_course_page_dynamic_new)
        if (!new) newTv.visibility = View.GONE
        val videoIv = cardItemView.findViewById<IconView>(R.id.item_course_page_dynamic_icon_video)
        if (!hasVideo) videoIv.visibility = View.GONE
        val musicIv = cardItemView.findViewById<IconView>(R.id.item_course_page_dynamic_icon_music)
        if (!hasMusic) musicIv.visibility = View.GONE

        // measuredWidth is known only after layout, so the width is worked out in this callback,
        // which removes itself so it runs once.
        timeContentTv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                timeContentTv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // For example, on a 1080 px screen at density 3 with a 120 px date: 1080 - 120 -
                // 45 - 45 = 870, a new tag leaves 870 - 117 = 753, and a video icon leaves 753 -
                // 60 = 693.
                val contentWidth = DensityUtil.getScreenWidth(context) - timeContentTv.measuredWidth
                var contentMaxWidth = contentWidth - paddingWidth - paddingWidth

                if (new) contentMaxWidth -= newWidth
                if (hasVideo) contentMaxWidth -= videoWidth
                if (hasMusic) contentMaxWidth -= musicWidth

                contentTitleTv.maxWidth = contentMaxWidth
            }
        })

        // display_time is read as epoch milliseconds by Date.
        timeContentTv.text = spf.format(Date(boughtContents.display_time))
        // course_item must be non-null when the row is tapped, or the !! throws.
        cardItemView.setOnClickListener { Router.navigate(context, "/courses/${boughtContents.course_item!!.id}/contents/${boughtContents.id}") }

        // Only audio rows (viewType 1) get a play handler on their icon.
        if (hasMusic) {
            musicIv.setOnClickListener {
                api.getContentDetail(boughtContents.id.toString(), boughtContents.course_item!!.id.toString())
                        .compose(RequestTransformer())
                        .subscribeWith(object : EntitySubscriber<CourseContentInfo>() {
                            override fun onNext(t: CourseContentInfo) {
                                // Plays only when the fetched detail is audio, using the first
                                // entry that transform returns, cast to MediaEntity.
                                if (t.is_audio()) {
                                    val mediaEntity = t.transform(boughtContents.course_item!!.id.toString())[0] as MediaEntity
                                    AudioManager.playMedia(mediaEntity)
                                }
                            }
                        }).collect(hashCode())
            }
        }

        return cardItemView
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Opens the full list screen in a docker activity, with show_Divider set to false and a
        // title string.
        page_dynamic_layout.setOnClickListener {
            FragmentDockerActivity.launch(context, BoughtDynamicFragment::class.java
                    , Bundle().apply { putBoolean("show_Divider", false) }, "课程动态")
        }

    }
}
