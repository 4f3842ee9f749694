/*
 * Turns post text into spannable text with clickable links. The content is scanned for "#topic#"
 * markers and for keys of a JSON map, each key mapping to display text and a url. Topic clicks
 * open either a global topic search or a circle's topic list, depending on the circle id.
 * setContentWithLinks writes the result into a TextView, while replaceLinkText gives a
 * plain-string version with the keys swapped for their text. buildDrawableSpan makes an inline
 * icon that can lead the text.
 */
package com.zalnera.social.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.android.basic.util.link.TouchableMovementMethod;
import com.zalnera.social.ui.topic.listdata.LabelTopicListActivity;
import com.qualeno.robin.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.IconSpan;

public class TopicLinkUtil {
    public static final Pattern hashtagPattern = Pattern.compile("#[0-9a-zA-Z\\\\u4e00-\\\\u9fa5a]+#");
    /**
     * Matches one to forty non-'#' chars between two '#', e.g. "#travel#".
     */
    public static final Pattern topicPattern = Pattern.compile("#([^#]{1,40})#");

    /**
     * Returns a one-element list holding the topic span. On click every '#' is stripped from the
     * matched text; circle id 0 routes to the topic search with that keyword, and any other id
     * opens LabelTopicListActivity scoped to that circle.
     */
    public static List<LinkSpan> createTopicLinks(Context context, int circleId) {
        List<LinkSpan> list = new ArrayList<>();
        LinkSpan linkSpan = new LinkSpan(topicPattern);
        linkSpan.setUnderlined(false);
        linkSpan.setBold(false);
        linkSpan.setOnClickListener(fullName -> {
            String topicName = fullName.replace("#", "");
            if (circleId == 0) {
                Router.build("wits://localhost/search/topic")
                        .withString("keyword", topicName).navigate();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, LabelTopicListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("tag", topicName);
            bundle.putInt("type", 4);
            bundle.putInt("circleId", circleId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        // Opaque ARGB colour used for both topic and map links.
        linkSpan.setTextColor(0xff4D70FF);

        list.add(linkSpan);
        return list;
    }

    public static void setContentWithLinks(TextView textView, String content, String mapJsonStr) {
        setContentWithLinks(textView, content, mapJsonStr, -1, true);
    }

    public static void setContentWithLinks(TextView textView, String content, String mapJsonStr, @DrawableRes int drawableId) {
        setContentWithLinks(textView, content, mapJsonStr, drawableId, true);
    }

    /**
     * Clears the view first because the built text is appended. These overloads pass no circle id,
     * so topic clicks here always go to the search route. On any exception the raw content is
     * shown instead.
     */
    public static void setContentWithLinks(TextView textView, String content, String mapJsonStr, @DrawableRes int drawableId, boolean showIcon) {
        try {
            textView.setText("");

            Logger.d("WitsContentLink", "addLinkToContent");
            if (TextUtils.isEmpty(content)) {
                textView.setText("");
                return;
            }


            textView.append(buildLinkedText(textView.getContext(), drawableId, content, mapJsonStr));

            MovementMethod movementMethod = textView.getMovementMethod();
            // Installs the touchable movement method only if links are clickable and it is not
            // already set, so links can receive taps.
            if ((movementMethod == null || !(movementMethod instanceof TouchableMovementMethod)) && textView.getLinksClickable()) {
                textView.setMovementMethod(TouchableMovementMethod.getInstance());
            }
            // Consumes long clicks so that they do nothing else.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        } catch (Exception e) {
            textView.setText(content);
            Logger.e("WitsContentLink", e.getMessage());
        }
    }

    public static CharSequence buildLinkedText(Context context, @DrawableRes int drawableId, String content, String mapJsonStr, Object... params) {
        // -1 means no icon; any non-negative drawable id is prepended as an icon span.
        if (drawableId > -1) {
            Logger.d("drawableId: " + drawableId);
            return buildLinkedText(context, buildDrawableSpan(context, drawableId), content, mapJsonStr, params);
        }
        return buildLinkedText(context, null, content, mapJsonStr, params);
    }

    public static CharSequence buildLinkedText(Context context, SpannableString iconSpan, String content, String mapJsonStr,  Object... params) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int circleId = 0;
        // An Integer as the first extra argument becomes the circle id for topic clicks; otherwise
        // it stays 0.
        if (params != null && params.length > 0 && params[0] instanceof Integer)
            circleId = (Integer) params[0];
        if (!TextUtils.isEmpty(iconSpan)) {
            stringBuilder.append(iconSpan);
            // A tab separates the icon from the text.
            stringBuilder.append("\t");
        }
        try {
            List<LinkSpan> linkSpanList = new ArrayList<>();
            JSONObject tempObject = JSON.parseObject(mapJsonStr);
            // A map that parses to null or to an empty object gets topic links only; a null build
            // result falls back to the raw content.
            if (tempObject == null || tempObject.isEmpty()) {
                CharSequence charSequence = LinkBuilder.from(context, content).addLinks(createTopicLinks(context, circleId)).build();
                stringBuilder.append(charSequence != null ? charSequence : content);
                return stringBuilder;
            }
            Set<String> keys = tempObject.keySet();
            for (String key : keys) {
                // Only keys that appear in the content become links; a missing "text" shows the
                // default label.
                if (content.contains(key)) {
                    JSONObject obj = tempObject.getJSONObject(key);
                    String text = obj.getString("text");
                    if (TextUtils.isEmpty(text)) {
                        text = "网页链接";
                    }
                    linkSpanList.add(createLinkItem(context, key, text, obj.getString("url"), true));
                }
            }
            linkSpanList.addAll(createTopicLinks(context,circleId));
            stringBuilder.append(LinkBuilder.from(context, content).addLinks(linkSpanList).build());
        } catch (Exception e) {
            // On failure the content is appended without links, after any icon already added.
            if (content != null) {
                stringBuilder.append(content);
            }
        }
        return stringBuilder;
    }

    /**
     * Builds a link span from the key and its display text; a click opens url through Router.
     */
    private static LinkSpan createLinkItem(Context context, String key, String text, String url, boolean showIcon) {
        LinkSpan linkSpan = new LinkSpan(key, text);
        linkSpan.setUnderlined(false);
        linkSpan.setBold(false);
        linkSpan.setOnClickListener(fullName -> Router.open(context, url));
        linkSpan.setTextColor(0xff4D70FF);
        return linkSpan;
    }

    /**
     * Swaps each map key found in the content for its "text" value, e.g. "see K1" with K1 mapped
     * to "docs" gives "see docs". Empty content returns null and an empty map returns the content
     * unchanged. On an exception the replacements done so far are kept and logged.
     */
    public static String replaceLinkText(String content, String mapJsonStr) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (TextUtils.isEmpty(mapJsonStr)) {
            return content;
        }
        String newText = content;
        try {
            JSONObject tempObject = JSON.parseObject(mapJsonStr);
            Set<String> keys = tempObject.keySet();
            for (String key : keys) {
                if (newText.contains(key)) {
                    JSONObject obj = tempObject.getJSONObject(key);
                    newText = newText.replace(key, obj.getString("text"));
                }
            }
        } catch (Exception e) {
            Logger.e("WitsContentLink", e.getMessage());
        }
        return newText;
    }

    /**
     * Covers a four-char placeholder fully with an IconSpan at the drawable's intrinsic size,
     * aligned to the text baseline, so the icon renders in place of the placeholder text.
     */
    public static SpannableString buildDrawableSpan(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        String text = "pics";
        SpannableString string = new SpannableString(text);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        IconSpan imgSpan = new IconSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        string.setSpan(imgSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }
}
