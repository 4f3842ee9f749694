/*
 * Provides a full-width empty-state view holding a message TextView and an icon ImageView inflated
 * from a layout, with setters that return the view for chaining. A static factory wraps a new
 * instance in a ViewBinder for use where a BaseViewHolder is expected.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.basic.R;

import unnamed.ViewBinder;
import unnamed.BaseViewHolder;

public class SimpleEmptyView extends FrameLayout {

    public static BaseViewHolder create(Context context) {
        return new ViewBinder<>(new SimpleEmptyView(context));
    }

    public TextView messageView;
    ImageView iconView;

    public SimpleEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        FrameLayout.inflate(getContext(), R.layout.view_empty, this);
        // Sets its own params to full width and wrap-content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = (TextView) findViewById(R.id.tv);
        iconView = (ImageView) findViewById(R.id.img);
    }

    public SimpleEmptyView setMessage(String message) {
        // Null messages are ignored and the previous text stays.
        if ((message != null) && (messageView != null)) {
            messageView.setText(message);
        }
        return this;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public SimpleEmptyView setIconResource(int resId) {
        // Only positive resource ids are applied and make the icon visible; zero or negative
        // leaves the icon as it is.
        if(resId > 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        }
        return this;
    }
}
