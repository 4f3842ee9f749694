/*
 * Registered as application activity callbacks, it reports pages to TaotieCore: a resume marks the
 * current page, and a pause records the page view. For each FragmentActivity it also attaches one
 * shared fragment callback at creation, so fragments, nested ones included, are reported the same
 * way on their own resume and pause.
 */
package com.qualeno.taotie.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.qualeno.taotie.TaotieCore;

import unnamed.RouteUtils;

/**
 * Page tracking from the lifecycle: a resumed activity or fragment becomes the current page under
 * its first route, and a paused one produces its page view event.
 */
public class PageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * One instance serves every activity and keeps no state of its own.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                    TaotieCore.trackFragment(fragment);
                }

                @Override
                public void onFragmentPaused(FragmentManager fm, Fragment fragment) {
                    TaotieCore.trackFragmentView(fragment);
                }
            };

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A plain Activity gets no fragment tracking; registering at creation covers fragments
        // added later.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String[] routes = RouteUtils.getRoutes(activity);
        // Only the first route is used; an activity for which RouteUtils gives null or no routes
        // is still tracked, with an empty route.
        TaotieCore.trackActivityPage(activity, routes != null && routes.length > 0 ? routes[0] : "");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        TaotieCore.trackActivityView(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
