/*
 * Singleton holding values shared by the trust code: the preference file name, a char array and a
 * concurrent map that TrustSslCache reads as a fallback. Every field is set in the static
 * initializer, once, when the class loads.
 */
package com.zalnera.trust.pkey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.support.annotation.NonNull;

public final class TrustStore {
    public static final TrustStore INSTANCE;
    @NonNull
    private static String prefsName;
    @NonNull
    private static final char[] keyChars;
    @NonNull
    private static final Map<String, String> cache;

    @NonNull
    public final Map<String, String> getCache() {
        return cache;
    }

    @NonNull
    public final char[] getKeyChars() {
        return keyChars;
    }

    @NonNull
    public final String getPrefsName() {
        return prefsName;
    }

    private TrustStore() {
    }

    static {
        prefsName = "sp_trust";
        INSTANCE = new TrustStore();
        prefsName = "sp_trust";
        keyChars = new char[]{
                'p', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r'
        };
        // ConcurrentHashMap lets several threads read and fill the cache, and it rejects null keys
        // and values.
        cache = new ConcurrentHashMap<>();
    }
}
