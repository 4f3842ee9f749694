/*
 * Stacks an IconView for the content above a toggle TextView. setContent resets to the folded
 * state and, once layout has run, shows the toggle only if the text takes more than FOLDED_LINES
 * lines. Tapping the toggle flips expanded, switching the line limit and the toggle's label.
 */
package com.zalnera.android.basic.widget.expand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.R;
import com.zalnera.android.basic.widget.IconView;

/**
 * Long text folded to a few lines with a "全文" toggle under it ("收起" folds it again); the toggle
 * shows only when the text is longer than the folded height. Links in the text stay tappable.
 */
public class ExpandTextView extends LinearLayout {

    private static final int FOLDED_LINES = 6;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // An IconView, so the content draws in the icon font until setUseIconFont(false) replaces
        // it.
        contentView = new IconView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#333333"));
        // Makes links in spanned content respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setMaxLines(FOLDED_LINES);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(ContextCompat.getColor(context, R.color.witsColorAccent));
        toggleView.setText("全文");
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> {
            expanded = !expanded;
            // Integer.MAX_VALUE removes the line limit while expanded.
            contentView.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
            toggleView.setText(expanded ? "收起" : "全文");
        });
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Draws the text in the plain typeface instead of the icon font. */
    public void setUseIconFont(boolean useIconFont) {
        // Only false has an effect; true leaves the current typeface as it is.
        if (!useIconFont) contentView.setTypeface(Typeface.DEFAULT);
    }

    public void setContent(CharSequence content) {
        // Every new text starts folded, so a reused view does not keep the previous text's
        // expanded state.
        expanded = false;
        contentView.setMaxLines(FOLDED_LINES);
        toggleView.setText("全文");
        contentView.setText(content);
        // Posted because the line count is known only after layout; before that getLayout is null
        // and the toggle stays hidden. A text laid out in 8 lines shows the toggle, and one in 5
        // lines hides it. If the user expanded before the post ran, the toggle is hidden.
        contentView.post(() -> toggleView.setVisibility(
                !expanded && contentView.getLayout() != null && contentView.getLineCount() > FOLDED_LINES ? VISIBLE : GONE));
    }
}
