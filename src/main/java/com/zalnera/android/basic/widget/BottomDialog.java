/*
 * Builds a dialog pinned to the bottom of the screen that shows a row of item views above a cancel
 * button, with a title shown only when one is set. Builder collects the items in order, either
 * icon-and-text IconLayouts or caller-supplied views, each with its click handling already
 * attached. build() then passes the builder to the constructor, which inflates the layout, sizes
 * every item from the screen width and adds them to the row. The click wrappers made by addItem
 * and addItemWithId read Builder.dialog when a click happens, so they receive the dialog that
 * build() stored.
 */
package com.zalnera.android.basic.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;

public class BottomDialog extends Dialog {

    private Activity activity;
    private List<View> items = new ArrayList<>();
    private String title;
    /**
     * Fields are copied from the builder before buildContentView runs, because that method reads
     * title and items; the window is sized only after setContentView has installed the content.
     */
    BottomDialog(Builder builder) {
        super(builder.activity, R.style.BottomDialogs);
        activity = builder.activity;
        items = builder.items;
        title = builder.title;
        // A null or empty list is rejected here, which also keeps calculateItemWidth from dividing
        // by zero.
        if (items == null || items.size() == 0) {
            throw new IllegalArgumentException("children required!");
        }
        View customView = buildContentView(activity);
        setCanceledOnTouchOutside(true);
        setContentView(customView);
        // Full width and wrap-content height together with bottom gravity make the dialog a sheet
        // along the lower edge of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private View buildContentView(Activity activity) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.view_bottom_layout, null);
        LinearLayout linearLayout = (LinearLayout) customView.findViewById(R.id.layout_linear);
        WitsIOSButton iosbtn_cancel = (WitsIOSButton) customView.findViewById(R.id.iosbtn_cancel);
        iosbtn_cancel.setOnClickListener((v) -> {
            dismiss();
        });
        // Any non-empty title makes the tvTitle view visible; with a null or empty title that view
        // keeps the visibility the layout gives it.
        boolean isTitleEnable = !TextUtils.isEmpty(title);
        addItems(linearLayout);
        if (isTitleEnable) {
            TextView tvTitle = (TextView) customView.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        return customView;
    }

    public List<View> getItems() {
        return items;
    }

    /**
     * One LayoutParams instance is shared by every item: each gets the computed width and the full
     * row height, and views are added in builder order.
     */
    private void addItems(LinearLayout layout) {
        int size = this.items.size();
        int width = calculateItemWidth(size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        for (View view : this.items) {
            view.setLayoutParams(params);
            layout.addView(view);
        }

    }

    /**
     * Up to four items split the screen width evenly, and more than four each get width / 4.5, so
     * four and a half items fit across one screen. Index 0 of DensityUtil.getScreenSize is used as
     * the width. For example, on a width of 1080 three items get 360 each, and six items get 240
     * each.
     */
    private int calculateItemWidth(int size) {
        int screenWidth = DensityUtil.getScreenSize((Context) activity)[0];
        if (size <= 4) {
            return screenWidth / size;
        } else {
            return (int) ((float) screenWidth / 4.5F);
        }
    }

    /**
     * Receives the dialog that the builder built and the item view that was clicked.
     */
    public interface OnItemClickListener {

        void onItemClick(BottomDialog dialog, View v);
    }

    /**
     * Inflates view_bottom_item into itself and fills the IconView with iconString in iconColor
     * and the TextView with textString; the color applies only to the icon.
     */
    public static class IconLayout extends LinearLayout {
        private IconView icon;
        private TextView text;

        public IconLayout(Context context, String iconString, String textString, int iconColor) {
            super(context);
            LinearLayout.inflate(context, R.layout.view_bottom_item, this);
            this.icon = (IconView) this.findViewById(R.id.ic);
            this.text = (TextView) this.findViewById(R.id.tv);
            this.icon.setText(iconString);
            this.icon.setTextColor(iconColor);
            this.text.setText(textString);
        }

        public IconView getIcon() {
            return this.icon;
        }

        public TextView getText() {
            return this.text;
        }
    }

    public static class Builder {
        /**
         * Assigned in build() and read by item click wrappers at click time, so it always refers
         * to the dialog from the latest build() call.
         */
        BottomDialog dialog;
        List<View> items = new ArrayList<>();
        Activity activity;
        private String title;
        OnItemClickListener clickListener;

        public Builder(Activity activity1) {
            if (activity1 == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            activity = activity1;
        }

        /**
         * A null listener is allowed; clicks on that item then do nothing.
         */
        public Builder addItem(String iconString, String textString, int iconColor, final OnItemClickListener listener) {
            View iconLayout = createIconLayout(iconString, textString, iconColor);
            iconLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(dialog, v);
                    }

                }
            });
            items.add(iconLayout);
            return this;
        }

        /**
         * The listener is set directly on the item, so it gets only the view and not the dialog.
         */
        public Builder addItemWithListener(String iconString, String textString, int iconColor, View.OnClickListener listener) {
            View iconLayout = createIconLayout(iconString, textString, iconColor);
            iconLayout.setOnClickListener(listener);
            items.add(iconLayout);
            return this;
        }

        /**
         * The builder's clickListener is read at click time, not here, so setListener may be
         * called before or after this method.
         */
        public Builder addItemWithId(int id, String iconString, String textString, @ColorInt int iconColor) {
            View iconLayout = createIconLayout(iconString, textString, iconColor);
            iconLayout.setId(id);
            iconLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(dialog, v);
                    }

                }
            });
            items.add(iconLayout);
            return this;
        }

        /**
         * Any view can be used, but addItems later replaces its layout params with the shared item
         * width and height.
         */
        public Builder addView(View view, View.OnClickListener listener) {
            view.setOnClickListener(listener);
            items.add(view);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setListener(OnItemClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the same items list and replaces the stored dialog
         * that click wrappers use.
         */
        public BottomDialog build() {
            dialog = new BottomDialog(this);
            return dialog;
        }

        private View createIconLayout(String iconString, String textString, int iconColor) {
            return new IconLayout(this.activity, iconString, textString, iconColor);
        }
    }
}
