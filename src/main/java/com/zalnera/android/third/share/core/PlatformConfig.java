/*
 * Stores, for each SocializeMedia, a map of name/value settings built from alternating arguments.
 * Both methods lock the class, so a reader on another thread sees either the old map or the whole
 * new one.
 */
package com.zalnera.android.third.share.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Developer keys of each platform, set once at start-up as key/value pairs.
 */
public class PlatformConfig {

    private static final Map<SocializeMedia, Map<String, Object>> configs = new HashMap<>();

    /**
     * keyValues holds pairs: name, value, name, value ...
     */
    public static synchronized void setPlatformConfig(SocializeMedia media, String... keyValues) {
        Map<String, Object> config = new HashMap<>();
        // A trailing name without a value is dropped: with three arguments only the first pair is
        // stored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            config.put(keyValues[i], keyValues[i + 1]);
        }
        configs.put(media, config);
    }

    public static synchronized Map<String, Object> getConfig(SocializeMedia media) {
        // null for a media that was never set.
        return configs.get(media);
    }
}
