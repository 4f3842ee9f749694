package com.zalnera.android.basic.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalnera.android.basic.R;

/**
 * A dialog fragment whose subclass gives its layout, finds its views (doInitSubViews) and fills
 * them (doInitData); it shows full width at the bottom unless getGravity/getStyle say otherwise.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int doGetContentViewId();

    public abstract void doInitSubViews(View view);

    public abstract void doInitData();

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public int getStyle() {
        return R.style.BottomDialogs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(doGetContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doInitSubViews(view);
        doInitData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(getGravity());
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
