/*
 * Shows a voice-recording topic as a list card in one of two modes chosen by setChildData. A paid
 * question that still needs payment hides the player and shows a pay button, a duration and a
 * summary read from the content_preview JSON. Any other topic loads the first attached file into
 * record_item. The card registers as record_item's play interceptor, so record_item can ask
 * intercept whether to show a toast, open the pay sheet or allow playback.
 */
package com.zalnera.social.ui.topic.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.zalnera.android.media.voice.libmp3lame.LameTimeUtils
import com.zalnera.social.R
import com.zalnera.social.bean.post.FileData
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.post.RecordItemView
import com.zalnera.social.ui.topic.detail.TopicDetailActivity
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.topic_type_record.view.*
import unnamed.FontCache
import unnamed.ToastUtil
import unnamed.TopicPayHelper

/**
 * 录音类型的帖子
 */

class TopicListRecordCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsTopicListCard(context, attrs, defStyleAttr), RecordItemView.PlayInterceptor {
    /**
     * Set only in the non-paid branch of setChildData; it is lateinit, so reading it earlier
     * throws.
     */
    lateinit var mMediaData: FileData
    override fun inflateContentView(context: Context, container:ViewGroup): View {
        return LayoutInflater.from(getContext()).inflate(R.layout.topic_type_record, container)
    }

    override fun initContentView(context: Context, container:ViewGroup) {
        btn_quoard_pay.setTypeface(FontCache.loadTypeface("witsiconfont/iconfont.ttf", context))
        if (context !is TopicDetailActivity) {
            txt_content.setMaxLineNumber(maxLineNumbers)
        }
    }

    override fun resetBlockSeen() {
        super.resetBlockSeen()
        txt_content.maxLines = Integer.MAX_VALUE
    }

    override fun setCommentBlock() {
        super.setCommentBlock()
        txt_content.maxLines = 2
    }

    override fun setChildData(entity: TopicDetailEntity) {
        if (entity.need_pay && entity.isQuestion) {
            //问答中需要支付
            btn_quoard_pay.visibility = View.VISIBLE
            txt_quoard_duration.visibility = View.VISIBLE
            record_item.visibility = View.GONE
            txt_content.visibility = View.VISIBLE

            // content_length sits at the top level of the JSON and duration sits inside extras;
            // fastjson's getIntValue gives 0 for a missing key, which picks the voice-only wording
            // below.
            val contentLength = JSON.parseObject(entity.content_preview).getIntValue("content_length")
            val duration = JSON.parseObject(entity.content_preview).getJSONObject("extras").getIntValue("duration")
            if (contentLength == 0) {
                txt_content.text = String.format("回复了一条语音")
            } else {
                txt_content.text = String.format("回答了%s个字+一条语音", contentLength)
            }

            // The price is divided by 100, so 1250 formats as ¥12.5 and 1200 as ¥12, because the
            // ## digits are optional.
            btn_quoard_pay.text = context.getString(R.string.icon_play) + DecimalFormat("¥0.## 一起长见识").format((entity.question.view_answer_price / 100f).toDouble())
            txt_quoard_duration.text = LameTimeUtils.formatSeconds(duration)
        } else {
            btn_quoard_pay.visibility = View.GONE
            txt_quoard_duration.visibility = View.GONE
            record_item.visibility = View.VISIBLE
            record_item.setProgress(0)
            record_item.setPlayStatus(false)
            // Requires files to hold at least one item that can be cast to FileData.
            mMediaData= entity.files[0] as FileData
            // A local file_path wins and is passed under the voice_local key; otherwise the remote
            // file id and token are used.
            if (!TextUtils.isEmpty(mMediaData.file_path)) {
                record_item.setAudio("voice_local", mMediaData.file_path)
            } else {
                record_item.setAudio(mMediaData.file_id, mMediaData.file_token)
            }
            record_item.setDuration(mMediaData.extras.duration.toInt())
            // With access open, playback is enabled; without access, it is enabled only when
            // mEntity.need_pay is false.
            val enable = if (entity.isOpenPremission) true else !mEntity.need_pay
            record_item.setVoiceEnable(enable)
            record_item.setPlayInterceptor(this)
            if (TextUtils.isEmpty(entity.content)) {
                txt_content.text = String.format("发表了一条语音")
            } else {
                entity.showContent(txt_content)
            }
        }
    }

    /**
     * Returning true stops playback. Permission is checked before payment, so a user without
     * access gets the toast even on a premium topic.
     */
    override fun intercept(): Boolean {
        //没有访问权限时提示并拦截播放
        if (!mEntity.isOpenPremission()){
            ToastUtil.show(R.string.not_attend_circle_toast)
            return true
        }
        if (mEntity.is_premium && mEntity.need_pay) {
            //弹出支付弹层
            TopicPayHelper(context, mEntity).showPayView()
            return true
        }
        return false
    }
}
