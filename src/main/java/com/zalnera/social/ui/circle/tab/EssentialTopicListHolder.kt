/*
 * Binds one essential-topic list row: a summary line for the post, a "circle | author" name line
 * and the circle's cover image, and makes the whole row open the topic by its id. The summary uses
 * the topic's own content when it is present. Otherwise it is built from the post type and from
 * counts parsed out of the content_preview JSON. Any exception during binding is printed and the
 * row is left as far as it got.
 */
package com.zalnera.social.ui.circle.tab

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circlesquare.EssentialTopicListEntity
import com.zalnera.social.ui.circle.homepage.holder.HomePageUIUtil
import com.zalnera.social.util.TopicLinkUtil
import com.qualeno.robin.Router

import unnamed.ClickGuard
import unnamed.CollectionUtils
import unnamed.ViewBinder

class EssentialTopicListHolder(view : View) : ViewBinder<EssentialTopicListEntity.ItemBean>(view){

    var coverImage: WitImageView = view.findViewById(R.id.iv_topic_cover)!!
    var contentText: TextView = view.findViewById(R.id.tv_topic_content)!!
    var nameText:TextView = view.findViewById(R.id.tv_topic_name)!!
    var dividerBottom:View = view.findViewById(R.id.view_divider_bottom)!!

    override fun setData(bean: EssentialTopicListEntity.ItemBean?) {
       bean?.let {
           try {
               // Non-empty content is run through TopicLinkUtil with its content_args, and
               // toString() keeps only the plain characters of the result.
               if (!TextUtils.isEmpty(bean.content)) {
                   contentText.text = TopicLinkUtil.buildLinkedText(contentText.context, -1, bean.content, bean.content_args).toString()
               } else {
                   // Without content, the summary depends on the type, and any unrecognised type
                   // shows an empty line.
                   contentText.text = when (bean.type) {
                       "doc" -> "上传了" + HomePageUIUtil.extractPhotoCount(bean.content_preview, CollectionUtils.count(bean.files)) + "个文件"
                       "text" -> {
                           // getIntValue yields 0 for a missing key, so an absent count falls into
                           // the zero branches below.
                           val contentLength = JSON.parseObject(bean.content_preview).getIntValue("content_length")
                           val imageCount = JSON.parseObject(bean.content_preview).getIntValue("image_count")
                           // For example, content_length 0 with image_count 3 gives the
                           // images-only text, while 120 and 2 give the combined text.
                           if (contentLength == 0) {
                               String.format("发送了%s张图片", imageCount)
                           } else if (imageCount == 0) {
                               String.format("回答了%s个字", contentLength)
                           } else {
                               String.format("回答了%s个字+%s张图片", contentLength, imageCount)
                           }
                       }
                       "image" -> "发送了" + HomePageUIUtil.extractPhotoCount(
bean.content_preview, CollectionUtils.count(bean.files)) + "张图片"
                       "article" -> "发表一篇长文章"
                       "voice" -> "发表了一条语音"
                       else -> ""
                   }
               }
               val circle = bean.circle
               // If the circle name is empty, only the creator's display name is shown.
               nameText.text = if (TextUtils.isEmpty(circle.name)) {
                   bean.creator.display_name
               } else {
                   bean.circle.name + " | " + bean.creator.display_name
               }
               coverImage.setRadius(5)
                       .load(bean.circle.image_path)
               itemView.setOnClickListener {
                   // Taps arriving too fast in a row are ignored, so the topic page is not opened
                   // twice.
                   if(!ClickGuard.isFastClick()){
                       Router.open(it.context, "wits://localhost/topics/" + bean.id)
                   }
               }
               // The bottom divider is hidden for every row bound here.
               dividerBottom.visibility = View.GONE

           }catch (e : Exception){
               // Fields set before the failure keep their new values, and the later ones keep
               // whatever this recycled view showed before.
               e.printStackTrace()
           }
       }
    }

    /**
     * Returns the larger of the preview's image_count and the number of files, or 0 if the preview
     * cannot be parsed.
     */
    fun countAttachments(data: EssentialTopicListEntity.ItemBean): Int {
        return try {
            val finalAttachments = JSON.parseObject(data.content_preview).getIntValue("image_count")
            Math.max(finalAttachments, CollectionUtils.count(data.files))
        }catch (e : Exception){
            e.printStackTrace()
            0
        }
    }
}
