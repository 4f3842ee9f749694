/*
 * Shows a clear icon as the end compound drawable whenever the field holds text, and an internal
 * watcher refreshes it on every change. Lifting a touch over the icon's strip empties the field.
 * textChanges wraps a further TextWatcher in a Flowable. That Flowable emits the current text at
 * once, then the text after each edit, and removes its watcher when the subscription ends.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.zalnera.android.basic.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Search box with a clear button at its end while it holds text; its text changes can be
 * observed as a Flowable.
 */
public class EditTextWithDel extends AppCompatEditText {

    private final Drawable clearIcon;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is sized by hand to 16dp square, because setCompoundDrawables uses a drawable's
        // bounds as they are.
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the icon for any text given in XML or by the super constructor before the watcher
        // existed.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the other three compound drawables and swaps only index 2, the right one.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is taken, so down and move events still reach super. The hit strip runs
        // from the icon's left edge to the view's right edge: with width 300, right padding 10 and
        // an icon 32 wide, any x of 258 or more clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // setText fires the watchers, so the icon hides and textChanges subscribers receive
            // the empty text.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The text, now and after every change. */
    public Flowable<String> textChanges() {
        return Flowable.create(emitter -> {
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emits after every edit, setText calls included.
                    emitter.onNext(s.toString());
                }
            };
            // The current text comes first, so a subscriber has a value before any edit.
            emitter.onNext(getText() == null ? "" : getText().toString());
            addTextChangedListener(watcher);
            // Removal is posted to the view's thread because disposal may happen on another
            // thread. Until it runs, the cancelled emitter drops any further events.
            emitter.setCancellable(() -> post(() -> removeTextChangedListener(watcher)));
        }, BackpressureStrategy.LATEST);
    }

    public void moveCursorToEnd() {
        setSelection(length());
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
