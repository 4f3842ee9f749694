/*
 * Keeps a round 56dp icon at the bottom end of the layout and treats every other child as an
 * action. open and close set the opened flag and switch the actions between VISIBLE and GONE.
 * showMenuButton and hideMenuButton slide the icon by translationY, and hiding closes the actions
 * first. Callers attach their click listener through getMenuIconView, since the layout adds none
 * itself.
 */
package com.zalnera.widget.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A round floating button (its menu icon view takes the clicks); the actions laid out in it open
 * above the button and close again. The button hides and shows with a slide.
 */
public class FloatingActionMenu extends FrameLayout {

    private final ImageView menuIcon;
    private boolean opened;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 56dp to pixels, for example 168 px at density 3.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        menuIcon = new ImageView(context);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xFF4D70FF);
        menuIcon.setBackground(round);
        menuIcon.setImageResource(android.R.drawable.ic_input_add);
        menuIcon.setScaleType(ImageView.ScaleType.CENTER);
        // Added in the constructor, so it is the first child and any children inflated from XML
        // come after it.
        addView(menuIcon, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    public ImageView getMenuIconView() {
        return menuIcon;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animate) {
        setActionsVisible(true);
    }

    public void close(boolean animate) {
        setActionsVisible(false);
    }

    private void setActionsVisible(boolean visible) {
        opened = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The icon is matched by identity, so it stays visible while the actions are toggled.
            if (child != menuIcon) child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void showMenuButton(boolean animate) {
        // When the icon is already shown and resting in place, no new animation starts.
        if (menuIcon.getVisibility() == VISIBLE && menuIcon.getTranslationY() == 0) return;
        menuIcon.setVisibility(VISIBLE);
        menuIcon.animate().translationY(0).setDuration(animate ? 200 : 0).start();
    }

    public void hideMenuButton(boolean animate) {
        // The actions close first, without animation, so none stay visible once the button is
        // gone.
        close(false);
        // The icon slides down by the layout's full height and then turns INVISIBLE, which keeps
        // its space in the layout.
        menuIcon.animate().translationY(getHeight()).setDuration(animate ? 200 : 0)
                .withEndAction(() -> menuIcon.setVisibility(INVISIBLE)).start();
    }
}
