/*
 * A title-less Dialog whose content is a white vertical LinearLayout. The window is made
 * transparent, pinned to the bottom and full width, and setViews replaces the layout's children
 * with the given views.
 */
package com.zalnera.android.basic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Dialog at the bottom of the screen listing its item views one under the other.
 */
public class VerticalBottomDialog extends Dialog {

    private final LinearLayout container;

    public VerticalBottomDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the white container visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width, and as tall as the items.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setViews(List<View> views) {
        // Drops the previous items, so repeated calls do not stack them.
        container.removeAllViews();
        for (View view : views) {
            // A view can have only one parent, so each view is removed from its current parent
            // before it is added.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
        }
    }
}
