package com.zalnera.trust.pkey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.NonNull2;

/**
 * Process-wide holder for the preference file name, a key char array and an in-memory fallback
 * map.
 */
public final class TrustStore {
    public static final TrustStore INSTANCE;
    @NonNull2
    private static String prefsName;
    @NonNull2
    private static final char[] keyChars;
    @NonNull2
    private static final Map<String, String> cache;

    @NonNull2
    public final Map<String, String> getCache() {
        return cache;
    }

    @NonNull2
    public final char[] getKeyChars() {
        return keyChars;
    }

    @NonNull2
    public final String getPrefsName() {
        return prefsName;
    }

    private TrustStore() {
    }

    static {
        // Assigned before INSTANCE is created, then again after; both values are the same.
        prefsName = "sp_trust";
        INSTANCE = new TrustStore();
        prefsName = "sp_trust";
        keyChars = new char[]{
                'p', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r'
        };
        // Concurrent map, so lookups from several threads need no extra locking.
        cache = new ConcurrentHashMap<>();
    }
}
