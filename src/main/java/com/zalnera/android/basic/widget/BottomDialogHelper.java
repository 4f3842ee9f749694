/*
 * Shows a subclass's view as a dialog without a title, pinned to the bottom edge at full width.
 * The title feature is dropped in the constructor and the content is built in onCreate. Then the
 * window gets its size and a transparent background, so only the content's own background shows.
 */
package com.zalnera.android.basic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog at the bottom of the screen, full width, whose content the subclass builds.
 */
public abstract class BottomDialogHelper extends Dialog {

    public BottomDialogHelper(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, which is why it sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View getContentView(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView is called in each onCreate of the dialog, with the dialog's context.
        setContentView(getContentView(getContext()));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width, with a height that follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
