/*
 * Shows a settings-style row with left text, right text or a right-hand image, and an optional
 * arrow. init inflates the row layout into this view, then reads the labels and the arrow flag
 * from XML attributes. setImage swaps the right text for a locally stored picture loaded with
 * Glide. The text setters change the labels later.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;

public class NameCertificationItemView extends RelativeLayout {
    public WitImageView rightImage;
    TextView            leftTextView;
    TextView            rightTextView;
    String              leftText;
    String              rightText;
    IconView            arrowView;

    public NameCertificationItemView(Context context) {
        super(context);
        init(null, 0);
    }

    public NameCertificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NameCertificationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Inflating must come first: the findViewById calls below look up views that only exist
        // once the layout is attached.
        inflate(getContext(), R.layout.view_name_certification_item, this);

        // attrs is null when the one-argument constructor is used; the defaults below then apply.
        // Indices 0–2 follow the attribute order declared in this styleable.
        TypedArray styleArray = getContext().obtainStyledAttributes(attrs,R.styleable.NameCertificationItemView);
        leftText = styleArray.getString(0);
        rightText = styleArray.getString(1);
        // The arrow is shown unless the attribute is set to false.
        boolean showArrow = styleArray.getBoolean(2,true);

        leftTextView = (TextView) findViewById(R.id.certification_left_textview);
        rightTextView = (TextView) findViewById(R.id.certification_right_textview);
        rightImage = (WitImageView) findViewById(R.id.certification_right_image);
        arrowView = (IconView) findViewById(R.id.img_arrow);

        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
        //判断是否需 需要箭头
        if (showArrow){
            arrowView.setVisibility(VISIBLE);
        }else {
            // INVISIBLE keeps the arrow's space, so the row lays out the same as rows that show an
            // arrow.
            arrowView.setVisibility(INVISIBLE);
        }
        // Must come after every read from styleArray; the array can't be used once recycled.
        styleArray.recycle();
    }

    public void setImage(String path) {
        // path is a file-system path, and the prefix turns it into a file URI. Skipping both
        // caches makes a file rewritten under the same path load fresh each time.
        Glide.with(this).load("file://" + path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(rightImage);
        // GONE also frees the text's space. setRightText does not make the text visible again.
        rightTextView.setVisibility(GONE);
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }
}
