/*
 * Shows, hides and swaps views against the soft keyboard. showView makes a view visible and hides
 * the keyboard, switchView opens the keyboard on another view and hides the first, and toggleView
 * picks between the two by the current visibility. bindToggle and bindExclusive attach click
 * listeners, plus touch listeners when isKeyboardOpen is true at bind time. bindExclusive keeps
 * one view of a group showing at a time. Every method casts a view's context to Activity, and the
 * static enabled flag from setEnabled is shared by all calls.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * View 显隐帮助类
 */

public class ViewVisibilityHelper {

    /**
     * Static and false until setEnabled(true); only switchView reads it, and only when
     * isKeyboardOpen is false.
     */
    private static boolean enabled;

    /**
     * 显示特定view
     */
    public static void showView(final View showView) {
        // The cast throws ClassCastException when the view's context is not an Activity, for
        // example an application context.
        Activity activity = (Activity) showView.getContext();
        showView.setVisibility(View.VISIBLE);
        // The keyboard is hidden only when some view holds focus, since that view is what
        // SoftInputHelper receives.
        if (activity.getCurrentFocus() != null) {
            SoftInputHelper.hideSoftInput(activity.getCurrentFocus());
        }

    }

    public static void bindToggle(final View showVIew, View clickView, final View hideView) {
        bindToggle(showVIew, clickView, hideView, null);
    }

    /**
     * A click calls toggleView(first, second): a visible first is hidden while the keyboard opens
     * on second, and a hidden first is shown; the listener gets toggleView's result.
     */
    public static void bindToggle(final View first, View clickView, final View second, final OnToggleListener listener) {
        Activity activity = (Activity) first.getContext();
        // A null clickView is allowed; then only the touch listener may be attached.
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean visible = toggleView(first, second);
                    if (listener != null) {
                        listener.onToggle(v, visible);
                    }
                }
            });
        }

        // The keyboard state is read once, at bind time, so whether the touch listener exists
        // depends on the state at that moment.
        if (isKeyboardOpen(activity)) {
            second.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_UP, first becomes INVISIBLE, not GONE, so it keeps its space in
                    // the layout.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        first.setVisibility(View.INVISIBLE);
                    }
                    // Returning false leaves the touch to second's own handling.
                    return false;
                }
            });
        }
    }


    /**
     * 在first和second之间切换
     */
    public static boolean toggleView(View first, View second) {
        // The result is true when first was not visible. For example, if first is GONE,
        // showView(first) runs and true is returned; if first is VISIBLE, switchView runs and
        // false is returned.
        boolean aVisibility = first.getVisibility() != View.VISIBLE;
        if (!aVisibility) {
            switchView(first, second);
        } else {
            showView(first);
        }
        return aVisibility;
    }

    public static void bindExclusive(View customView, View clickView, ViewPair... pairs ) {
        bindExclusive(customView, clickView, null, pairs);
    }


    /**
     * 各组view之间互斥
     */
    public static void bindExclusive(final View customView, View clickView, final OnToggleListener listener, final ViewPair... pairs ) {
        Activity activity = (Activity) customView.getContext();

        // Each pair's second view becomes the click trigger for its first view, and every listener
        // gets the whole array so it can hide the other first views.
        for (final ViewPair pair: pairs) {
            bindClick(pair, pairs, clickView, customView, listener);
        }


        // Same one-time check as in bindToggle, but the touch listener goes on clickView and hides
        // customView.
        if (isKeyboardOpen(activity)){
            clickView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        customView.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }
    }

    private static void bindClick(final ViewPair pair, final ViewPair[] pairs, final View clickView, final View customView, final OnToggleListener listener) {
        // In a ViewPair, first is the view shown exclusively and second is the view the user
        // clicks.
        final View commonClick = pair.second;
        final View exclusiveClick = pair.first;

        commonClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle stays null when only the exclusive view changes inside a panel that is
                // already visible, so the listener is not called then.
                Boolean toggle = null;
                // There are three cases. If the panel is hidden, the panel and this pair's view
                // are shown and toggle is true. If the panel is visible with this view showing,
                // switchView moves to clickView and toggle is false. If the panel is visible with
                // another view showing, the views swap and there is no toggle.
                if (customView.getVisibility() == View.VISIBLE) {
                    if (exclusiveClick.getVisibility() == View.VISIBLE) {
                         switchView(customView, clickView);
                         toggle = false;
                    } else {
                        showExclusive(exclusiveClick, pairs);
                    }
                } else {
                    showView(customView);
                    toggle = true;
                    showExclusive(exclusiveClick, pairs);
                }
                if (listener != null && toggle != null){
                    listener.onToggle(v, toggle);
                }
            }
        });
    }



    /**
     * Compares by reference, setting every other pair's first view to GONE and this one to
     * VISIBLE; with pairs A, B and C and B clicked, A and C become GONE and B becomes VISIBLE.
     */
    private static void showExclusive(View exclusiveClick, ViewPair[] pairs) {
        for (ViewPair pair: pairs) {
            View exclusiveView = pair.first;
            if (exclusiveView != exclusiveClick) {
                exclusiveView.setVisibility(View.GONE);
            }
        }
        exclusiveClick.setVisibility(View.VISIBLE);
    }


    /**
     * Asks SoftInputHelper to show the keyboard on hideView, then sets showVIew to INVISIBLE when
     * isKeyboardOpen is true. When it is false, showVIew becomes GONE if enabled is set and is
     * otherwise left unchanged. The keyboard request comes first, so isKeyboardOpen is read after
     * it.
     */
    public static void switchView(final View showVIew, View hideView) {
        Activity activity = (Activity) showVIew.getContext();
        SoftInputHelper.showSoftInput(hideView);
        if (isKeyboardOpen(activity)) {
            showVIew.setVisibility(View.INVISIBLE);
        } else if (enabled) {
            showVIew.setVisibility(View.GONE);
        }
    }


    /**
     * Unlike showView, this also clears focus from the focused view, then sets showVIew to GONE.
     */
    public static void hideView(View showVIew) {
        Activity activity = (Activity) showVIew.getContext();
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            SoftInputHelper.hideSoftInput(activity.getCurrentFocus());
            focusView.clearFocus();
        }
        showVIew.setVisibility(View.GONE);
    }

    /**
     * 键盘是否开启
     */
    static boolean isKeyboardOpen(Activity activity) {
        // Reads three KeyboardUtil values and combines them with resolveKeyboardState.
        boolean curTransHidden = KeyboardUtil.isTransHidden(activity);
        boolean showNaviBar = KeyboardUtil.isNaviBarShown(activity);
        boolean isKeyboardOpen = KeyboardUtil.isKeyboardShowing(activity);
        return resolveKeyboardState(curTransHidden, showNaviBar, isKeyboardOpen);
    }

    /**
     * True when curTransHidden is true, or when the navigation bar is shown and keyboardOpen is
     * false. For example, (false, true, false) gives true, (false, true, true) gives false and
     * (false, false, false) gives false.
     */
    public static boolean resolveKeyboardState(boolean curTransHidden, boolean naviBarVisible, boolean keyboardOpen) {
        return curTransHidden || (naviBarVisible && !keyboardOpen);
    }

    /**
     * Changes the shared flag for every later switchView call.
     */
    public static void setEnabled(boolean enabled) {
        ViewVisibilityHelper.enabled = enabled;
    }

    /**
     * visible is true when the click showed the view or panel and false when it hid it.
     */
    public interface OnToggleListener {
        void onToggle(View view, boolean visible);
    }

    /**
     * first is the view to show, and second is the view whose click shows it in bindExclusive.
     */
    public static class ViewPair {
        final View first;
        final View second;

        public ViewPair(View first, View second) {
            this.first = first;
            this.second = second;
        }
    }
}
