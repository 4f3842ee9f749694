/*
 * Clickable text span that draws its text in a blue resource colour with no underline and shows a
 * fixed toast when tapped.
 */
package com.zalnera.social.ui.message;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalnera.social.R;

import unnamed.ToastUtil;

public class BlueLinkSpan extends ClickableSpan {

    private Context context;

    public BlueLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        ToastUtil.show("点击了蓝色字体");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The colour is read from the context's resources on each draw-state update, so the span
        // needs a live context.
        ds.setColor(context.getResources().getColor(R.color.blue_4d70ff));
        ds.setUnderlineText(false);
    }
}
