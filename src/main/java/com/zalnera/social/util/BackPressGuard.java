/*
 * Walks the fragment tree depth first, in each manager's list order. It stops at the first
 * BackPressHandler that reports it used the press, so intercept returns true as soon as one
 * handler consumes it and false when none does.
 */
package com.zalnera.social.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * Gives a back press to the shown fragments (and their child fragments) that handle it before the
 * activity does.
 */
public class BackPressGuard {

    public interface BackPressHandler {
        /** True when the fragment used the back press. */
        boolean onBackPressed();
    }

    public static boolean intercept(FragmentActivity activity) {
        return intercept(activity.getSupportFragmentManager().getFragments());
    }

    private static boolean intercept(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // Null entries, detached fragments and fragments whose user-visible hint is false are
            // skipped, together with all their children.
            if (fragment == null || !fragment.isAdded() || !fragment.getUserVisibleHint()) continue;
            // A fragment is asked before its children, so a parent that consumes the press keeps
            // its child fragments from seeing it.
            if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
                return true;
            }
            if (intercept(fragment.getChildFragmentManager().getFragments())) {
                return true;
            }
        }
        return false;
    }
}
