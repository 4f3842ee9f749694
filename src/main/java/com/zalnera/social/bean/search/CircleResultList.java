/*
 * Wraps one page of circle search results and turns each circle into styled text for display. The
 * outer object keeps the results, the total count, the paging cursor and the keyword. Each
 * CircleResult keeps its CircleDetail and the keyword that getFormattedName highlights in the
 * circle name.
 */
package com.zalnera.social.bean.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpanBuilder;
import unnamed.ClipboardUtil;

/**
 * 搜索圈子包装类
 */

public class CircleResultList {

    /**
     * Starts as an empty list with total_count 0 and next_cursor "", so a fresh instance holds an
     * empty page.
     */
    public List<CircleResult> datas = new ArrayList<>();
    public int total_count = 0;
    public String next_cursor = "";

    public String keyword;



    public static class CircleResult {


        public CircleDetail circleDetail;
        private String keyword;

        public CircleResult(String keyword, CircleDetail circleDetail) {
            this.keyword = keyword;
            this.circleDetail = circleDetail;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Builds text such as "120 成员 35 话题  | <owner> 创建". The counts and the owner's display
         * name are dark grey #4d4d4d and the labels are light grey #ababab. If circleDetail or its
         * owner is null, the dereference throws and the catch returns an empty builder.
         */
        public SpannableStringBuilder getFormattedDesc() {
            final int grey1 = Color.parseColor("#ababab");
            int black3 = Color.parseColor("#4d4d4d"); // 浅黑
            try {
                return new SpanBuilder(circleDetail.member_num_text, new ForegroundColorSpan(black3))
                        .appendWithSpan(" 成员 ", new ForegroundColorSpan(grey1))
                        .appendWithSpan(circleDetail.topic_num_text, new ForegroundColorSpan(black3))
                        .appendWithSpan(" 话题 ", new ForegroundColorSpan(grey1))
                        .appendWithSpan(" | ", new ForegroundColorSpan(grey1))
                        .appendWithSpan(circleDetail.owner.getDisplay_name(), new ForegroundColorSpan(black3))
                        .appendWithSpan(" 创建", new ForegroundColorSpan(grey1));
            } catch (Exception e) {
                e.printStackTrace();
                return new SpannableStringBuilder("");
            }
        }

        public SpannableStringBuilder getFormattedName(Context context) {
            try {
                // Highlights the keyword, as set at construction or by setKeyword, inside the
                // circle name using witsColorAccent; any exception returns an empty builder
                // instead.
                return ClipboardUtil.highlightChars(circleDetail.name, keyword, ContextCompat.getColor(context, R.color.witsColorAccent));
            } catch (Exception e) {
                e.printStackTrace();
                return new SpannableStringBuilder("");
            }
        }


    }


}
