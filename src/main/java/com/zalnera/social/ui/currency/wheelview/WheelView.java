/*
 * A NumberPicker whose values are the indexes 0 to n-1 of a string list, with the strings shown as
 * its labels. setItems sets the range, the labels and the selection, and the value-change listener
 * passes each new index on to OnItemSelectListener.
 */
package com.zalnera.social.ui.currency.wheelview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items (years, months) to pick one from; reports the picked index.
 */
public class WheelView extends NumberPicker {

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private OnItemSelectListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This keeps the picker's inner text field from taking focus, so a tap does not open a
        // keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Because setItems starts the range at 0, newVal is the index in the list.
            if (listener != null) listener.onSelected(newVal);
        });
    }

    /** The items, with the one at {@code index} selected. */
    public void setItems(List<String> items, int index) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        // The index is clamped into range: with 12 items, 15 selects 11 and -1 selects 0. An empty
        // list gives the range 0..0 with no labels.
        setValue(Math.max(0, Math.min(index, items.size() - 1)));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** Text size in sp. */
    @Override
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Converts sp to the pixels that NumberPicker takes: 16 sp at a scale of 2 gives 32
            // px. Below Android Q the size is left unchanged.
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        }
    }

    /** The wheel takes the width its layout weight gives it; nothing to do here. */
    public void setUseWeight(boolean useWeight) {
    }

    /** true: the first item does not follow the last one. */
    public void setCycleDisable(boolean cycleDisable) {
        setWrapSelectorWheel(!cycleDisable);
    }

    /** The wheel shows the selected item with its neighbours; the count is fixed. */
    public void setVisibleItemCount(int count) {
    }
}
