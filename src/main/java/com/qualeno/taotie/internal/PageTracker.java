/*
 * Keeps a short history of visited activities and fragments as a stack of PageInfo records, and
 * turns the top two into the page fields attached to each payload. Each push first trims the
 * oldest entry if more than three are held. It then appends a record with the page URN, push time,
 * a tracking id derived from both, the route and the inner page name. Only trimStack removes
 * entries, so the top is always the latest push. A shared instance comes from the holder class,
 * but the public constructor also allows separate trackers.
 */
package com.qualeno.taotie.internal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.qualeno.taotie.UrnUtils;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import unnamed.CommonUtils;
import unnamed.RouteUtils;

public class PageTracker {
    public static final String KEY_PAGE_URN = "pageUrn";
    public static final String KEY_PREVIOUS_PAGE_URN = "previousPageUrn";
    public static final String KEY_TRACKING_ID = "trackingId";
    public static final String KEY_PREVIOUS_TRACKING_ID = "previousTrackingId";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_PREVIOUS_ROUTE = "previousRoute";
    public static final String KEY_TIME = "time";
    public static final String KEY_INNER_PAGE_NAME = "innerPageName";

    /**
     * The newest entry is at the end. The current and previous pages are read from that end.
     */
    private Stack<PageInfo> pageStack;

    public static PageTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PageTracker() {
        pageStack = new Stack<>();
    }

    private static final class InstanceHolder {
        static final PageTracker INSTANCE = new PageTracker();
    }

    private void trimStack() {
        try {
            // The trim runs before the add, so the stack never holds more than four entries. With
            // four held, a push drops one and appends one, leaving four.
            if (pageStack.size() > 3) {
                // remove(Object) drops the first equal element. PageInfo keeps identity equality,
                // so this is exactly the bottom entry.
                pageStack.remove(pageStack.firstElement());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PageInfo getCurrentPage() {
        // Throws on an empty stack, which is why getPageInfoMap checks the size first.
        return pageStack.lastElement();
    }

    public String getCurrentPageHashName() {
        try {
            if (pageStack.isEmpty()) return "";
            return pageStack.peek().pageHashName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Map<String, Object> getPageInfoMap() {
        Map<String, Object> info = new LinkedHashMap<>();
        // With no page yet, returns an empty map rather than null. Payload.addPageInfo treats this
        // as nothing to add.
        if (pageStack.size() == 0) {
            return info;
        }
        PageInfo pageInfo = getCurrentPage();
        info.put(KEY_PAGE_URN, pageInfo.pageUrn);
        info.put(KEY_TRACKING_ID, pageInfo.trackingId);
        info.put(KEY_TIME, pageInfo.time);
        // Null or empty inner page names and routes become empty strings. pageUrn and trackingId
        // are copied as stored.
        info.put(KEY_INNER_PAGE_NAME, TextUtils.isEmpty(pageInfo.innerPageName) ? "" : pageInfo.innerPageName);
        info.put(KEY_ROUTE, pageInfo.routeUrl == null ? "" : pageInfo.routeUrl);

        PageInfo previousPage = getPreviousPage();
        // With only one page, the previous fields are empty strings. Once any page exists, the map
        // always has the same eight keys.
        info.put(KEY_PREVIOUS_PAGE_URN, previousPage == null ? "" : previousPage.pageUrn);
        info.put(KEY_PREVIOUS_TRACKING_ID, previousPage == null ? "" : previousPage.trackingId);
        info.put(KEY_PREVIOUS_ROUTE, previousPage == null || previousPage.routeUrl == null ? "" : previousPage.routeUrl);
        return info;
    }

    public PageInfo getPreviousPage() {
        int currentSize = pageStack.size();
        if (currentSize < 2) {
            return null;
        }
        // Returns the second entry from the end; with three entries, that is index 1.
        return pageStack.elementAt(currentSize - 2);
    }

    public void pushActivity(Activity activity, String route) {
        trimStack();
        String innerPageName = "";
        // getExtras is null when the intent carries no extras, and innerPageName then stays empty.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            innerPageName = bundle.getString(RouteUtils.getInnerPageNameKey(activity), "");
        }
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageUrn = UrnUtils.formatPageUrn(activity.getClass().getName());
        // Wrapping in a Timestamp returns the same current milliseconds.
        pageInfo.time = new Timestamp(System.currentTimeMillis()).getTime();
        // The tracking id uses the same time stored in the record, so the two fields stay
        // consistent.
        pageInfo.trackingId = UrnUtils.buildTrackingId(pageInfo.time, pageInfo.pageUrn);
        pageInfo.routeUrl = route;
        pageInfo.innerPageName = innerPageName;
        pageInfo.pageHashName = CommonUtils.getHashName(activity);
        pageStack.add(pageInfo);
    }

    public void pushFragment(Fragment fragment) {
        trimStack();
        // Only the first route is kept. A null or empty route array leaves the route empty.
        String[] routes = RouteUtils.getRoutes(fragment);
        String retRoute = "";
        if (routes != null && routes.length > 0) {
            retRoute = routes[0];
        }

        String innerPageName = "";
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            innerPageName = bundle.getString(RouteUtils.getInnerPageNameKey(fragment), "");
        }

        PageInfo pageInfo = new PageInfo();
        pageInfo.pageUrn = UrnUtils.formatPageUrn(fragment.getClass().getName());
        pageInfo.time = new Timestamp(System.currentTimeMillis()).getTime();
        pageInfo.trackingId = UrnUtils.buildTrackingId(pageInfo.time, pageInfo.pageUrn);
        pageInfo.routeUrl = retRoute;
        pageInfo.innerPageName = innerPageName;
        pageInfo.pageHashName = CommonUtils.getHashName(fragment);
        pageStack.add(pageInfo);
    }
}
