/*
 * Fills an essential-topics section with a title, a vertical list of topic cards and a view-all
 * link. setData clears the card container and adds one card per item from createCard, hiding the
 * divider under the last card. A null topic leaves all three views unchanged. createCard shows the
 * topic's content, or, when that is empty, a summary built from its type and the JSON in
 * content_preview, along with the circle and creator names and the circle image. Taps on a card
 * pass through ClickGuard before routing to the topic page, and the view-all label opens
 * EssentialTopicListFragment with the category and title.
 */
package com.zalnera.social.ui.circle.tab

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circlesquare.CircleSquareEssentialTopic
import com.zalnera.social.util.TopicLinkUtil
import com.qualeno.robin.Router
import unnamed.ClickGuard
import unnamed.CollectionUtils

class CircleSquareTopicListController(val essentical_topics: LinearLayout,
                                      val tv_essential_topics: TextView,
                                      val tv_check_essential: IconView,
                                      val activity: Activity) {


    fun setData(essential_topic: CircleSquareEssentialTopic?) {

        arrayOf(essentical_topics, tv_essential_topics).forEach({ view ->
            when (view.visibility) {
                View.VISIBLE -> {
                }
                View.GONE -> {
                }
                View.INVISIBLE -> {
                }
            }
        })

        if (essential_topic != null) {

            // A null title falls back to the built-in default heading.
            tv_essential_topics.text = essential_topic.title ?: "精华话题"
            // Old cards are cleared first so that repeated setData calls do not stack duplicates.
            if (essentical_topics.childCount > 0) {
                essentical_topics.removeAllViews()
            }

            // The item count is used to mark the final card, whose bottom divider is then hidden.
            val size = essential_topic.items.size
            essential_topic.items.forEachIndexed { index, topicBean ->
                essentical_topics.addView(createCard(topicBean, index == size - 1))
            }

            tv_check_essential.text = activity.getString(R.string.tv_check_all)
            // The listener captures this essential_topic, so the list it opens matches the data
            // last set.
            tv_check_essential.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EssentialTopicListFragment.launch(activity
, essential_topic.category, essential_topic.title)
                }

            })
        }

    }

    fun createCard(data: CircleSquareEssentialTopic.TopicBean, islast: Boolean): View {
        val inflater = LayoutInflater.from(activity)
        // Inflating against the container supplies its layout params, but attachToRoot is false
        // because setData adds the card itself.
        val card = inflater.inflate(R.layout.item_circle_square_topic, essentical_topics, false)

        val topCover: WitImageView = card.findViewById(R.id.iv_topic_cover)!!
        val tv_topic_content: TextView = card.findViewById(R.id.tv_topic_content)!!
        val tv_topic_name: TextView = card.findViewById(R.id.tv_topic_name)!!
        val view_divider_bottom: View = card.findViewById(R.id.view_divider_bottom)!!

        if (!TextUtils.isEmpty(data.content)) {
            val spannable = TopicLinkUtil.buildLinkedText(tv_topic_content.context, -0x1, data.content, data.content_args)
            // Only the plain characters of the built text are assigned, so any spans it carries
            // are not shown.
            tv_topic_content.text = spannable.toString()
        } else {
            val text: String
            when (data.type) {
                "text" -> {
                    // Both counts come from content_preview. For example, content_length 120 and
                    // image_count 0 choose the text-only sentence, and when both are 0 the image
                    // sentence is used with 0.
                    val contentLength = JSON.parseObject(data.content_preview).getIntValue("content_length")
                    val imageCount = JSON.parseObject(data.content_preview).getIntValue("image_count")
                    val textWords = "回答了%s个字"
                    val imageWords = "发送了%s张图片"
                    if (contentLength == 0) {
                        text = String.format(imageWords, imageCount)
                    } else if (imageCount == 0) {
                        text = String.format(textWords, contentLength)
                    } else {
                        text = String.format("回答了%s个字+%s张图片", contentLength, imageCount)
                    }

                }
                "image" -> {
                    val tips = "发送了" + mediaCount(data) + "张图片"
                    text = tips
                }
                "article" -> text = "发表一篇长文章"
                "doc" -> text = "上传了" + mediaCount(data) + "个文件"
                "voice" -> text = "发表了一条语音"

                else -> text = ""

            }

            tv_topic_content.text = text
        }

        // When the circle name is empty only the creator is shown; otherwise the line reads circle
        // name, a bar, then creator.
        if (TextUtils.isEmpty(data.circle.name)) {
            tv_topic_name.text = data.creator.display_name
        } else {
            tv_topic_name.text = data.circle.name + " | " + data.creator.display_name
        }

        topCover.setRadius(5).load(data.circle.image_path)

        card.setOnClickListener(TopicClickListener(data))
        view_divider_bottom.visibility = (if (islast) View.GONE else View.VISIBLE)

        return card
    }

    /**
     * Holds the topic whose id forms the route; fast repeated taps are ignored.
     */
    private class TopicClickListener(private val mBean: CircleSquareEssentialTopic.TopicBean) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!ClickGuard.isFastClick())
                Router.open(v.context, "wits://localhost/topics/" + mBean.id)
        }
    }

    companion object {
        /**
         * Returns the larger of the preview's image_count and the number of files, so image_count
         * 2 with 3 files gives 3. Any exception, such as content_preview failing to parse, gives
         * 0.
         */
        fun mediaCount(data: CircleSquareEssentialTopic.TopicBean): Int {
            try {
                val count1 = JSON.parseObject(data.content_preview).getIntValue("image_count")
                val count2 = CollectionUtils.size(data.files)
                return Math.max(count1, count2)
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }

        }
    }
}
