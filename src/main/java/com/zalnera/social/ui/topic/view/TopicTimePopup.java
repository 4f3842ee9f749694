/*
 * Shows a small floating label with a time text, centered on a horizontal position just above an
 * anchor view. ensurePopup lazily creates the PopupWindow and its TextView. showAt displays it and
 * updatePosition moves it. dismiss closes it and drops the window, so the next showAt builds a new
 * one. setHighlightText writes into the TextView and does nothing before the first ensurePopup.
 */
package com.zalnera.social.ui.topic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.R;

import unnamed.DensityUtil;
import unnamed.SpanBuilder;

public class TopicTimePopup {

    private PopupWindow popupWindow;
    private TextView    contentText;
    private Context     context;

    public TopicTimePopup(Context context) {
        this.context = context;
    }

    /**
     * 显示到view的指定位置
     *
     * @param x      中心点
     */
    public void showAt(View anchor, int x) {
        ensurePopup();

        int width = DensityUtil.dp2px(anchor.getContext(), 120);
        int height = DensityUtil.dp2px(anchor.getContext(), 45);
        int gap = anchor.getHeight();

        //显示的位置
        int realX = x - width / 2;
        // showAsDropDown measures from the anchor's bottom-left corner. Subtracting both the popup
        // height and the anchor height puts the popup's bottom edge on the anchor's top edge.
        // realX shifts the box left by half its width, so its center lands on x.
        int realY = -height - gap;

        popupWindow.showAsDropDown(anchor, realX, realY, Gravity.LEFT);

        // update right after showing applies the 120x45dp size explicitly, since ensurePopup sets
        // no size on the window itself.
        popupWindow.update(anchor, realX, realY, width, height);
        Logger.print("TopicRecordPopupWindow", width + "," + height);
    }

    /**
     * Uses popupWindow without ensurePopup, so it must only be called between showAt and dismiss.
     */
    public void updatePosition(View anchor, int x) {

        int width = DensityUtil.dp2px(anchor.getContext(), 120);
        int height = DensityUtil.dp2px(anchor.getContext(), 45);
        int gap = anchor.getHeight();

        //显示的位置
        int realX = x - width / 2;
        int realY = -height - gap;
        popupWindow.update(anchor, realX, realY, width, height);
    }

    public boolean isPopupShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }

    }


    /**
     * 隐藏popup
     */
    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Nulling the window makes isPopupShowing return false and forces the next showAt to build
        // a fresh window and TextView.
        popupWindow = null;
    }

    /**
     * 确保 popupWindow不为null
     */
    public void ensurePopup() {
        if (popupWindow != null) {
            return;
        }
        popupWindow = new PopupWindow(context);
        contentText = new TextView(context);
        int width = DensityUtil.dp2px(context, 120);
        int height = DensityUtil.dp2px(context, 45);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        contentText.setLayoutParams(lp);
        contentText.setGravity(Gravity.CENTER);
        contentText.setBackgroundResource(R.drawable.bg_time);
        contentText.setTextSize(14);
        popupWindow.setContentView(contentText);
        // The transparent window background leaves the TextView's bg_time drawable as the only
        // visible background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Logger.print("TopicRecordPopupWindow", width + "," + height);
    }


    /**
     * 高亮指定的时间部分
     */
    public void setHighlightText(String text, String highlightTime) {
        if (contentText == null || text == null) {
            return;
        }
        // text is drawn in the coral color and highlightTime, appended after it, in light grey,
        // both bold italic.
        SpanBuilder content = new SpanBuilder(text,
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_coral)), new StyleSpan(Typeface.BOLD_ITALIC))
                .appendWithSpans(highlightTime,
                        new ForegroundColorSpan(Color.parseColor("#E2E3E7")),
                        new StyleSpan(Typeface.BOLD_ITALIC));
        contentText.setText(content);
    }

}
