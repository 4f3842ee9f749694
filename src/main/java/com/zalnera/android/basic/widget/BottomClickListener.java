/*
 * Callback for a click on a view inside a VerticalBottomDialog.
 */
package com.zalnera.android.basic.widget;

import android.view.View;

import android.support.annotation.NonNull;

public interface BottomClickListener {
    void onClick(@NonNull VerticalBottomDialog dialog, @NonNull View view);
}
