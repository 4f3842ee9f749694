package com.qualeno.taotie.network;

import android.text.TextUtils;

/**
 * Upload compression choices, each carrying the name sent in the compression header. getType falls
 * back to "None" if the stored name is empty.
 */
public enum Compression {
    None("None"),
    Snappy("Snappy"),
    Gzip("Gzip");

    Compression(String type) {
        this.type = type;
    }

    private String type;

    public String getType() {
        if (TextUtils.isEmpty(type)) {
            type = "None";
        }
        return type;
    }
}
