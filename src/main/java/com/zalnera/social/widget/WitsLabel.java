/*
 * Shows two strings as one label, separated by a tab, with the first string styled and the second
 * left plain. Both methods build the styled first part as a span and replace the view's whole text
 * with the result. appendColoredText colors the first part; appendStyledText applies the
 * Circle_NUM text appearance to it.
 */
package com.zalnera.social.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import com.zalnera.android.basic.widget.IconView;
import com.zalnera.social.R;

@SuppressLint("AppCompatCustomView")
public class WitsLabel extends IconView {

    public WitsLabel(Context context) {
        this(context, null);
    }

    public WitsLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WitsLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据传入的两个字符串拼接而成一个有颜色的字符串
     *
     * @param firstChar   第一个字符串
     * @param secondChar  第二个字符串
     * @param firstColor  第一个字符串的颜色
     */
    public void appendColoredText(String firstChar, String secondChar, @ColorInt int firstColor) {
        SpannableStringBuilder builderFirst = new SpannableStringBuilder(firstChar);
        SpannableStringBuilder builderSecond = new SpannableStringBuilder(secondChar);
        // EXCLUSIVE_EXCLUSIVE keeps text appended after the span's end, the tab and the second
        // string, out of the color.
        builderFirst.setSpan(new ForegroundColorSpan(firstColor), 0, firstChar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Concatenating with "\t" turns the second builder into a plain String. For example,
        // ("12", "likes", red) shows "12\tlikes" with only "12" in red. A null firstChar throws at
        // length() above.
        this.setText(builderFirst.append("\t" + builderSecond));
    }

    /**
     * 根据传入的两个字符串拼接而成一个字符串
     * @param firstChar   第一个字符串
     * @param secondChar  第二个字符串
     */
    public void appendStyledText(String firstChar, String secondChar){
        SpannableStringBuilder builderFirst = new SpannableStringBuilder(firstChar);
        SpannableStringBuilder builderSecond = new SpannableStringBuilder(secondChar);
        // The span takes size, color and other text attributes from the Circle_NUM style, only for
        // the first string.
        builderFirst.setSpan(new TextAppearanceSpan(getContext(), R.style.Circle_NUM),0,firstChar.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces any text set before rather than appending to it.
        this.setText(builderFirst.append("\t" + builderSecond));
    }
}
