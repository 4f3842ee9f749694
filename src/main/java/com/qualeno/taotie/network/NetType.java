package com.qualeno.taotie.network;

import android.text.TextUtils;

/**
 * Network kinds with display labels. getType falls back to "Unknown NetWork" for an empty label,
 * which none of these constants have, so each returns its own label.
 */
public enum NetType {
    NONE("NONE"),
    UNKNOWN("Unknown NetWork"),
    NET_2G("2G"),
    NET_3G("3G"),
    NET_4G("4G"),
    NET_WIFI("WIFI");

    NetType(String type) {
        this.type = type;
    }

    private String type;

    public String getType() {
        if (TextUtils.isEmpty(type)) {
            type = "Unknown NetWork";
        }
        return type;
    }
}
