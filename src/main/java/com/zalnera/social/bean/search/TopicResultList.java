/*
 * Holds one page of topic search results and turns each hit into styled text. TopicResultList
 * carries the results together with a total count, a cursor and a keyword. Each TopicResult pairs
 * a TopicDetailEntity with an identity string. getFormattedDesc builds a byline from the circle
 * name, the creator name and the creation time. getFormattedName renders the topic content with
 * color taken from a tag named after the identity, and appends a label for some topic types.
 */
package com.zalnera.social.bean.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zalnera.social.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatter;
import com.zalnera.social.util.HtmlUtils;
import unnamed.SpanBuilder;

public class TopicResultList {
    /**
     * Starts as an empty list rather than null, so items can be added directly.
     */
    public List<TopicResult> datas = new ArrayList<>();
    public int total_count = 0;
    public String next_cursor = "";
    public String keyword;

    public static class TopicResult {
        public TopicDetailEntity topic;
        /**
         * Combined into the tag name that getFormattedName passes to HtmlUtils.
         */
        private String identity;

        public TopicResult(String identity, TopicDetailEntity topic) {
            this.identity = identity;
            this.topic = topic;
        }

        /**
         * Adds the "在 " prefix, the bold circle name and a space only when the topic has a circle
         * with a non-empty name. It then appends the creator's display name and, after a space,
         * the formatted creation time, each in its own color. A null topic or creator throws
         * inside the try, and the method then returns an empty builder.
         */
        public SpannableStringBuilder getFormattedDesc(Context context) {
            int timeColor = Color.parseColor("#ababab");
            int nameColor = Color.parseColor("#4d4d4d");
            int normalColor = ContextCompat.getColor(context, R.color.witsColorAccent);
            try {
                SpanBuilder builder = new SpanBuilder();
                if (topic.circle != null && !TextUtils.isEmpty(topic.circle.name)) {
                    SpannableString circleNameSpan = new SpannableString(topic.circle.name);
                    circleNameSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, circleNameSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append( "在 ").append( circleNameSpan ).append(" ");
                }
                builder.appendWithSpan(topic.creator.getDisplay_name(), new ForegroundColorSpan(nameColor))
                    .appendWithSpan(" " + DateFormatter.format(topic.created_at), new ForegroundColorSpan(timeColor));
                return builder;
            }catch (Exception e) {
                e.printStackTrace();
                return new SpannableStringBuilder("");
            }

        }

        public CharSequence getFormattedName(Context context ) {
            try {
                int normalColor = ContextCompat.getColor(context, R.color.witsColorAccent);
                // For identity "7" the tag name becomes "em7", and HtmlUtils receives the topic
                // content, this tag name and the accent color.
                String em = "em" + identity;
                CharSequence fromHtml = HtmlUtils.fromHtmlWithColorTag(topic.content, em, normalColor);
                SpanBuilder builder = new SpanBuilder(fromHtml);
                // Appends a bracketed label for the article, doc, voice and image types, and
                // nothing for other types. A null type makes the string switch throw
                // NullPointerException, which the catch turns into an empty string.
                switch (topic.type) {
                    case "article":
                        builder.append("[长文章]");
                        break;
                    case "doc":
                        builder.append("[文件]");
                        break;
                    case "voice":
                        builder.append("[语音]");
                        break;
                    case "image":
                        builder.append("[图片]");
                        break;
                    default:

                }
                return builder;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
