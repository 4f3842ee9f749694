/*
 * Plain serializable record of one tracked page, filled in by PageTracker when an activity or
 * fragment is pushed.
 */
package com.qualeno.taotie.internal;

import java.io.Serializable;

public class PageInfo implements Serializable {
    public String pageUrn;
    public String pageHashName;
    public String routeUrl;
    public String innerPageName;
    public long time;
    public String trackingId;
}
