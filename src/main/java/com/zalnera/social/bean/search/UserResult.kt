/*
 * Pairs a searched keyword with a matching member and turns them into styled text for a search
 * result row. The constructor takes the application context from AppContextHolder, and both
 * formatters use it to look up colors. getFormattedDesc builds a colored line of counts.
 * getFormattedName highlights the keyword inside the member's display name. Each formatter catches
 * any exception and returns empty text instead.
 */
package com.zalnera.social.bean.search

import android.app.Application
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.social.R
import com.zalnera.social.bean.circle.Member
import unnamed.AppContextHolder
import unnamed.SpanBuilder
import unnamed.StringUtil

class UserResult(val keyword: String,
             val member: Member) {

    val context: Application

    init {
        context = AppContextHolder.get()
    }

    /**
     * Each count is dark grey (#4d4d4d) and is followed by a light grey (#ababab) label, e.g. "12
     * 话题 3 评论 40 收到赞 ". The SpanBuilder itself is returned, so it must be a
     * SpannableStringBuilder.
     */
    fun getFormattedDesc(): SpannableStringBuilder {
        val toplicTextColor = Color.parseColor("#ababab")
        val toplicNumberColor = Color.parseColor("#4d4d4d")
        val textColor = ContextCompat.getColor(context, R.color.witsColorAccent)
        try {
            val builder = SpanBuilder()
            builder.appendWithSpan(StringUtil.formatCount(member.user_topic_num), ForegroundColorSpan(toplicNumberColor))
            builder.appendWithSpan(" 话题 ",  ForegroundColorSpan(toplicTextColor))
            builder.appendWithSpan(StringUtil.formatCount(member.user_comment_num),  ForegroundColorSpan(toplicNumberColor))
            builder.appendWithSpan(" 评论 ",  ForegroundColorSpan(toplicTextColor))
            builder.appendWithSpan(StringUtil.formatCount(member.user_get_favourite_num),  ForegroundColorSpan(toplicNumberColor))
            builder.appendWithSpan(" 收到赞 ",  ForegroundColorSpan(toplicTextColor))
            return builder
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when a formatting step throws, so the caller gets empty unstyled text
        // rather than an exception.
        return SpannableStringBuilder("")
    }

    fun getFormattedName(): CharSequence {
        try {
            val name = member.user.display_name
            // The match is colored with the accent color, and any exception while reading the name
            // or highlighting yields an empty string.
            return StringUtil.highlight(name, keyword, contextColor(context,R.color.witsColorAccent))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }
}
