/*
 * Keeps each response as a JSON string in PreferenceStore of the form {"time": millis, "data":
 * value}. onStart checks that entry before the request delivers anything. onNext overwrites the
 * entry with the new data and a new time, then delivers the data. Errors go through
 * EntitySubscriber unchanged.
 */
package com.zalnera.android.basic.network.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import unnamed.PreferenceStore;

/**
 * Observer of a request whose data is also kept under a key: a kept copy younger than the max age
 * is handed to onUpdate at once (fromCache true), then the fresh data is kept and handed on.
 */
public abstract class CacheObserver<T> extends EntitySubscriber<T> {
    private final String key;
    private final Class<T> type;
    private final long maxAgeMillis;

    public CacheObserver(IBaseNetView view, String key, Class<T> type, long maxAgeMillis) {
        super(view);
        this.key = key;
        this.type = type;
        this.maxAgeMillis = maxAgeMillis;
    }

    public abstract void onUpdate(T data, boolean fromCache);

    @Override
    protected void onStart() {
        super.onStart();
        String kept = PreferenceStore.getString(key, null);
        // A missing or empty entry gives no early onUpdate.
        if (TextUtils.isEmpty(kept)) return;
        try {
            JSONObject entry = JSON.parseObject(kept);
            // For example, with a max age of 60000 an entry written 30 s ago is delivered, while
            // one written 90 s ago is skipped but stays stored. A missing time reads as 0, so that
            // entry counts as old.
            if (System.currentTimeMillis() - entry.getLongValue("time") < maxAgeMillis) {
                onUpdate(entry.getObject("data", type), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(T data) {
        JSONObject entry = new JSONObject();
        entry.put("time", System.currentTimeMillis());
        entry.put("data", data);
        // The entry is stored before onUpdate runs, so it stays kept even if onUpdate throws.
        PreferenceStore.putString(key, entry.toJSONString());
        onUpdate(data, false);
    }
}
