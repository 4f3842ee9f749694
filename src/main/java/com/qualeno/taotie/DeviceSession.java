/*
 * Holds three identifiers in static fields and mirrors each one into preferences so they survive
 * restarts. initIds loads them or creates any that are missing, and the renew methods replace
 * them. sessionId and visitId are millisecond timestamps, and deviceKey comes from
 * TaotieUtils.generateKey.
 */
package com.qualeno.taotie;

import android.text.TextUtils;

import unnamed.Prefs;
import unnamed.TaotieUtils;

public class DeviceSession {

    public static String sessionId;

    public static String visitId;

    public static String deviceKey;


    /**
     * 读取已保存的标识,缺失时重新生成
     */
    public static void initIds() {
        sessionId = Prefs.getString(Prefs.KEY_SESSION_ID, "");
        visitId = Prefs.getString(Prefs.KEY_VISIT_ID, "");
        deviceKey=Prefs.getString(Prefs.KEY_DEVICE_KEY, "");
        // Each id is created independently, so a missing one is regenerated without touching the
        // others; ids created in the same millisecond get equal values.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "" + System.currentTimeMillis();
            Prefs.putString(Prefs.KEY_SESSION_ID, sessionId);
        }

        if (TextUtils.isEmpty(visitId)) {
            visitId = "" + System.currentTimeMillis();
            Prefs.putString(Prefs.KEY_VISIT_ID, visitId);
        }

        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = "" + TaotieUtils.generateKey();
            Prefs.putString(Prefs.KEY_DEVICE_KEY, deviceKey);
        }
    }

    /**
     * 生成新的 sessionId
     */
    public static void renewSessionId() {
        sessionId = "" + System.currentTimeMillis();
        Prefs.putString(Prefs.KEY_SESSION_ID, sessionId);
    }

    /**
     * 生成新的 visitId 和 deviceKey
     */
    public static void renewVisitAndKey() {
        // visitId and deviceKey are always replaced together, while sessionId is left unchanged.
        visitId = "" + System.currentTimeMillis();
        Prefs.putString(Prefs.KEY_VISIT_ID, visitId);

        deviceKey = "" + TaotieUtils.generateKey();
        Prefs.putString(Prefs.KEY_DEVICE_KEY, deviceKey);
    }


}
