/*
 * Builds one analytics event as an insertion-ordered map. Builder fills in common fields from
 * TaotieCore, page state from PageTracker, device info and a session value. It takes the time from
 * the local clock shifted by the offset that ServerTimeSync learned. Callers then chain eventName,
 * topicName, putParam and additional. setSessionId also changes the shared DeviceSession state, so
 * building one payload affects the session value of the next.
 */
package com.qualeno.taotie;

import android.text.TextUtils;

import com.qualeno.taotie.internal.PageTracker;
import com.qualeno.taotie.network.ServerTimeSync;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CommonUtils;

public class Payload extends LinkedHashMap<String, Object> {
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_BACKEND = "backend";
    public static final String KEY_PAGE_ADDITIONAL_DURATION = "duration";
    private static final String KEY_DEVICE_INFO = "deviceInfo";
    private static final String KEY_PAGE_INFO = "pageInfo";
    private static final String KEY_UID = "uid";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_ADDITIONAL = "additional";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_TOPIC_NAME = "topicName";
    private static final String KEY_TIME = "time";

    Payload() {
    }

    /**
     * The step order fixes the map's key order. addPageInfo may insert the additional entry here,
     * before any caller-added keys.
     */
    public static Payload Builder() {

        return new Payload().setBackend(TaotieCore.getInstance().getProductName())
                .setAppId(TaotieCore.getInstance().getAppId())
                .setUid(TaotieCore.getInstance().getUserId())
                .setChannel(TaotieCore.getInstance().getRegion())
                .setEnvironment(TaotieCore.getInstance().getEnvironment())
                .setTime()
                .addPageInfo()
                .setDeviceInfo()
                .setSessionId();
    }

    private Payload setAppId(String appId) {
        put(KEY_APP_ID, appId);
        return this;
    }

    private Payload setBackend(String backend) {
        // A null or empty product name becomes an empty string. The other setters store their
        // argument as given, including null.
        put(KEY_BACKEND, TextUtils.isEmpty(backend) ? "" : backend);
        return this;
    }

    private Payload addPageInfo() {
        // When no page has been pushed this is an empty map, not null. It is stored empty and no
        // additional entry is added.
        Map<String, Object> pageInfo = PageTracker.getInstance().getPageInfoMap();
        put(KEY_PAGE_INFO, pageInfo);
        if (pageInfo != null && !pageInfo.isEmpty()) {
            AdditionalMap map = new AdditionalMap();
            if (pageInfo.containsKey(PageTracker.KEY_TIME)) {
                // The cast works because PageTracker stores time as a boxed long. The duration is
                // measured against the local clock: a page pushed at 1 000 and a payload built at
                // 4 500 give 3 500.
                long time = (long) pageInfo.get(PageTracker.KEY_TIME);
                // Both calls hand in the same map, so the second putParam adds to it rather than
                // dropping the first value.
                additional(map.putParam(KEY_PAGE_ADDITIONAL_DURATION, System.currentTimeMillis() - time));
            }
            if (pageInfo.containsKey(PageTracker.KEY_INNER_PAGE_NAME)) {
                additional(map.putParam(PageTracker.KEY_INNER_PAGE_NAME, (String) pageInfo.get(PageTracker.KEY_INNER_PAGE_NAME)));
            }
        }
        return this;
    }

    private Payload setEnvironment(String env) {
        put(KEY_ENVIRONMENT, env);
        return this;
    }

    private Payload setTime() {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        // Stores local milliseconds plus serverTimeOffset, which stays 0 until a sync succeeds.
        // For example, local 10 000 with offset -250 stores 9 750.
        put(KEY_TIME, ts.getTime() + ServerTimeSync.serverTimeOffset);
        return this;
    }


    /**
     * Adds the given entries to the additional map that the payload already holds (the page's
     * duration and inner page name), so neither replaces the other; null adds nothing.
     */
    public Payload additional(AdditionalMap additional) {
        // If no entry exists yet, the given map object itself is stored. If a different
        // AdditionalMap is already present, its entries are copied into it. If the value held
        // under the key is not an AdditionalMap, it is left untouched.
        Object current = get(KEY_ADDITIONAL);
        if (current instanceof AdditionalMap && additional != null && current != additional) {
            ((AdditionalMap) current).putAll(additional);
        } else if (current == null) {
            put(KEY_ADDITIONAL, additional);
        }
        return this;
    }

    public Payload eventName(String eventName) {
        put(KEY_EVENT_NAME, eventName);
        // The topic defaults to the event name only when no non-empty topic is set. Calling
        // topicName first keeps that topic; calling it after eventName replaces the default.
        if (TextUtils.isEmpty((CharSequence) get(KEY_TOPIC_NAME))) {
            topicName(eventName);
        }
        Logger.logInfo("eventName: " + eventName);
        return this;
    }

    public Payload putParam(String key, Object value) {
        put(key, value);
        return this;
    }

    public Payload topicName(String topicName) {
        put(KEY_TOPIC_NAME, topicName);
        return this;
    }

    private Payload setUid(String uid) {
        put(KEY_UID, uid);
        return this;
    }

    private Payload setDeviceInfo() {
        put(KEY_DEVICE_INFO, DeviceInfo.deviceInfo);
        return this;
    }

    private Payload setSessionId() {
        if (TextUtils.isEmpty(DeviceSession.sessionId))
            DeviceSession.renewSessionId();
        if (TextUtils.isEmpty(DeviceSession.visitId) || TextUtils.isEmpty(DeviceSession.deviceKey))
            DeviceSession.renewVisitAndKey();
        long now = System.currentTimeMillis();
        // The session id is read as a millisecond time, so it must hold a numeric string. Expiry,
        // or a change of day since that time, renews the visit id and device key, and this changes
        // the hashed value below.
        if (CommonUtils.isExpired(Long.valueOf(DeviceSession.sessionId), now)) {
            DeviceSession.renewVisitAndKey();
        } else {
            if (!CommonUtils.isSameDay(new Date(Long.valueOf(DeviceSession.sessionId)), new Date(now)))
                DeviceSession.renewVisitAndKey();
        }
        // The value sent as sessionId is a hash of visit id plus device key, not the stored
        // session id.
        putParam(KEY_SESSION_ID, CommonUtils.hash(DeviceSession.visitId + DeviceSession.deviceKey));
        // Runs on every build after the checks above, so the next payload's checks use the id set
        // here.
        DeviceSession.renewSessionId();
        return this;
    }

    private Payload setChannel(String channel) {
        put(KEY_CHANNEL, channel);
        return this;
    }
}
