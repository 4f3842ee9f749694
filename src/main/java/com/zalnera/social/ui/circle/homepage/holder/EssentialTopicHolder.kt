/*
 * Binds a home page list item that previews one essential topic: a header title with a more
 * button, a summary line, the circle and creator names, and the circle cover. setData2 reads the
 * entity's title, category and essential_topic fields. It takes the summary from the topic
 * content, or from the topic type when the content is empty. It then gives the topic to
 * TopicClickListener, which handles taps on the whole item. hideBottomLine lets the caller hide
 * the divider for each position.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.ui.circle.tab.EssentialTopicListFragment
import com.zalnera.social.util.TopicLinkUtil
import unnamed.AnalyticsTracker
import unnamed.ViewBinder

class EssentialTopicHolder(view: View) : ViewBinder<HomePageListEntity>(view) {
    var titleText: TextView
    var checkMoreIcon: IconView
    var coverImage: WitImageView
    var contentText: TextView
    var nameText: TextView
    var dividerView: View
    var checkMoreHeader: FrameLayout

    init {
        checkMoreHeader = view.findViewById(R.id.fl_check_more_header)!!
        titleText = view.findViewById(R.id.tv_title_essential_topics)!!
        checkMoreIcon = view.findViewById(R.id.tv_check_more)!!
        coverImage = view.findViewById(R.id.iv_topic_cover)!!
        contentText = view.findViewById(R.id.tv_topic_content)!!
        nameText = view.findViewById(R.id.tv_topic_name)!!
        dividerView = view.findViewById(R.id.view_divider)!!
    }

    fun hideBottomLine(hide: Boolean) {
        // INVISIBLE keeps the divider's space in the layout, so the item height does not change.
        dividerView.visibility = if (hide) View.INVISIBLE else View.VISIBLE
    }

    override fun setData2(entity: HomePageListEntity?) {
        // Any exception during binding, such as one from parsing content_preview, is printed and
        // can leave the views only partly updated.
        try {
            val headerTitle = entity?.title_of_essential_topic ?: "精华话题"
            titleText.text = headerTitle
            // The more button is wired before the null-topic check, so it works even when the
            // entity has no topic. The click logs the title shown at the moment of the click.
            checkMoreIcon.setOnClickListener {
                EssentialTopicListFragment.launch(it.context,
                        entity?.category_of_essentical_topic ?: "essential_topic",
                        entity?.title_of_essential_topic ?: "精华话题")
                AnalyticsTracker.logEventWithParams("home_section_more_click", mapOf("data" to titleText.text.toString()))
            }
            // A missing entity or topic returns here. The header visibility and topic views then
            // stay as any earlier bind left them.
            val topic = entity?.essential_topic ?: return

            // view type 8 shows the "check more" header above the topic
            if (entity.view_type == 8) {
                checkMoreHeader.visibility = View.VISIBLE
            } else {
                checkMoreHeader.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(topic.content)) {
                // Non-empty content takes priority over the type-based summary, and the built
                // linked text is set as a String.
                contentText.text = TopicLinkUtil.buildLinkedText(contentText.context, -1, topic.content, topic.content_args).toString()
            } else {
                // An unknown type leaves the summary empty.
                val content: String =
                        when (topic.type) {
                            "voice" -> "发表了一条语音"
                            "doc" -> "上传了${HomePageUIUtil.extractPhotoCount(topic)}个文件"
                            "image" -> "发送了${HomePageUIUtil.extractPhotoCount(topic)}张图片"

                            "article" -> "发表一篇长文章"
                            "text" -> {
                                // content_preview is parsed once for each field, and getIntValue
                                // reads a missing key as 0.
                                val length = JSON.parseObject(topic.content_preview).getIntValue("content_length")
                                val imageCount = JSON.parseObject(topic.content_preview).getIntValue("image_count")

                                // For example, content_length 120 with image_count 3 reaches the
                                // last branch. When both are 0, the first branch shows an image
                                // count of 0.
                                if (length == 0) {
                                    String.format("发送了%s张图片", imageCount)
                                } else if (imageCount == 0) {
                                    String.format("回答了%s个字", length)
                                } else {
                                    String.format("回答了%s个字+%s张图片", length, imageCount)
                                }
                            }
                            else -> ""
                        }
                contentText.text = content
            }
            nameText.text =
                    if (TextUtils.isEmpty(topic.circle.name))
                        topic.creator.display_name
                    else
                        topic.circle.name + "  |  " + topic.creator.display_name

            coverImage.setRadius(5).load(topic.circle.image_path)
            // A new listener is made on each bind, so a tap opens the topic from the latest data.
            itemView.setOnClickListener(TopicClickListener(topic))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
