/*
 * Compile-time values shared by the IM code; InitBusiness passes SDK_APPID into the SDK config.
 */
package com.tencent.qcloud.sdk;

/**
 * The IM app's settings from the IM console: the app id, and the business id under which each
 * phone maker's push token is registered (one per maker's channel).
 */
public class Constant {

    /** The IM console's app id of this app (none is registered for this build). */
    public static final int SDK_APPID = 0;

    /** Push channel ids: each maker's token must go under its own id. */
    public static final long mBussId_MI = 1;
    public static final long mBussId_HUAWEI = 2;
}
