/*
 * A grid cell built entirely in code: a centre-cropped ImageView that fills the frame over a grey
 * background, plus a 22dp oval TextView pinned to the top end corner. bindPhoto loads the path
 * with Glide and shows the mark unless the mode is single. setSelectedState then draws the mark's
 * fill, check and ring and dims the thumbnail. A cell should get both calls when it is reused for
 * another photo.
 */
package com.zalnera.android.basic.explorer.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.R;

/**
 * One cell of the photo grid: the thumbnail, and in multiple mode a round mark in the corner that
 * is filled while the photo is selected.
 */
public class ThumbPhotoView extends FrameLayout {

    private final ImageView imageView;
    private final TextView markView;
    private final GradientDrawable markBackground = new GradientDrawable();

    public ThumbPhotoView(Context context) {
        super(context);
        // This is one dp in pixels, rounded; for example, density 2.75 gives 3 px of padding on
        // each side.
        int padding = Math.round(getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // At density 3 the mark is 66 px, and the margins below are 66 / 4 = 16 px from the top
        // and the end.
        int size = Math.round(22 * getResources().getDisplayMetrics().density);
        markView = new TextView(context);
        markView.setGravity(Gravity.CENTER);
        markView.setTextColor(Color.WHITE);
        markBackground.setShape(GradientDrawable.OVAL);
        markView.setBackground(markBackground);
        LayoutParams markParams = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        markParams.setMargins(0, size / 4, size / 4, 0);
        addView(markView, markParams);
    }

    public void bindPhoto(String path, int mode) {
        // The mark is hidden only for SINGLE; any other mode value shows it.
        markView.setVisibility(mode == PhotoPickMode.SINGLE ? GONE : VISIBLE);
        Glide.with(getContext()).load(path).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    public void setSelectedState(boolean selected) {
        // setSelected also sets the View's own selected state, which state-list drawables can
        // react to.
        setSelected(selected);
        markView.setText(selected ? "✓" : "");
        // When selected, the mark has the accent fill and a check. When unselected, it has black
        // at alpha 0x66 (about 40%) and no text.
        markBackground.setColor(selected ? ContextCompat.getColor(getContext(), R.color.witsColorAccent) : Color.parseColor("#66000000"));
        // The 1dp white ring is set on every call, in both states.
        markBackground.setStroke(Math.round(getResources().getDisplayMetrics().density), Color.WHITE);
        // A selected thumbnail is drawn at 70% opacity; an unselected one is drawn fully opaque.
        imageView.setAlpha(selected ? 0.7f : 1f);
    }
}
