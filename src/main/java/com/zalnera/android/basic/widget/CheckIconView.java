/*
 * Provides an IconView that flips between checked and unchecked on each click, switching its text
 * and color to values read from XML attributes and notifying an optional listener. Attributes are
 * read, and the click-to-toggle listener is installed, only by the two constructors that take an
 * AttributeSet; the one-argument constructor does neither.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.zalnera.android.basic.R;

public class CheckIconView extends IconView implements Checkable, View.OnClickListener {

    /**
     * This is the default when a color attribute is missing; as an ARGB int, -1 is 0xFFFFFFFF,
     * which is opaque white.
     */
    private static final int NO_COLOR = -1;
    private boolean checked;
    private String checkedText;
    private String uncheckedText;
    private int checkedColor;
    private int uncheckedColor;

    OnCheckChangeListener checkListener;

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkListener = listener;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(View view, boolean checked);
    }

    public CheckIconView(Context context) {
        super(context);
    }

    public CheckIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CheckIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * setChecked is called here with notification on, but no listener can be set yet during
     * construction, so no callback fires. The view then becomes its own click listener, which
     * means any later setOnClickListener call replaces the toggle behaviour.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckIconView);
        checkedText = ta.getString(R.styleable.CheckIconView_checkedTxt);
        uncheckedText = ta.getString(R.styleable.CheckIconView_uncheckedTxt);
        checkedColor = ta.getColor(R.styleable.CheckIconView_colorChecked, NO_COLOR);
        uncheckedColor = ta.getColor(R.styleable.CheckIconView_colorUnChecked, NO_COLOR);
        checked = ta.getBoolean(R.styleable.CheckIconView_checked, false);
        ta.recycle();
        setChecked(checked);

        setOnClickListener(this);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    @Override
    public void setChecked(boolean isChecked) {
        applyChecked(isChecked, true);
    }

    /**
     * The listener runs before the text and color change, so it sees the view with its previous
     * appearance. The color is always applied, NO_COLOR included, but the text is only replaced
     * when the matching string attribute was given.
     */
    public void applyChecked(boolean isChecked, boolean notify) {
        checked = isChecked;
        if (notify) {
            if (checkListener != null) {
                checkListener.onCheckChanged(this, checked);
            }
        }
        setTextColor(checked ? checkedColor : uncheckedColor);
        if (checked) {
            if (checkedText != null) {
                setText(checkedText);
            }
        } else {
            if (uncheckedText != null) {
                setText(uncheckedText);
            }
        }
    }

    @Override
    public void toggle() {
        // This goes through setChecked, so every toggle, including one from a click, notifies the
        // listener.
        setChecked(!checked);
    }
}
