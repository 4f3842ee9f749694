/*
 * Looks up string values by key, first in SharedPreferences under a trust_ssl_ prefix and decoded
 * through EncrypUtil, then in TrustStore's in-memory map when that decoded result is null.
 * loadTrustValue fetches a value through RemoteDataFetcher, stores the raw text under the same
 * prefixed key and returns it decoded, so a later getTrustValue reads that stored copy. Both paths
 * use the preference file whose name TrustStore holds.
 */
package com.zalnera.trust.pkey;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import unnamed.AppContextHolder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TrustSslCache {
    @Nullable
    public static String getTrustValue(@NonNull String key) {
        String prefKey = prefKey(key);
        String value = readPrefString(prefKey);
        value = decodeValues(value);
        if (value == null) {
            // The map is keyed by the unprefixed key, and a missing entry yields null.
            Map<String, String> map = TrustStore.INSTANCE.getCache();
            value = (String)map.get(key);
        }

        return value;
    }

    private static String readPrefString(String prefKey) {
        Context context = AppContextHolder.getContext();
        String prefsName = TrustStore.INSTANCE.getPrefsName();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        return sp.getString(prefKey, (String)null);
    }

    private static String decodeValues(String values) {
        if (values == null) {
            return null;
        }
        // The stored text is comma-separated pieces that decodeArray turns back into one string.
        return EncrypUtil.INSTANCE.decodeArray(values.split(","));
    }

    @Nullable
    public static String loadTrustValue(@NonNull String key) {
        String prefKey = prefKey(key);
        String fetched = RemoteDataFetcher.INSTANCE.fetchData(key);
        // A null fetch is stored too; putString with null removes the key, so getTrustValue falls
        // back to the map.
        savePref(prefKey, fetched);
        return decodeValues(fetched);
    }

    private static String prefKey(String key) {
        return "trust_ssl_" + key;
    }

    private static void savePref(String key, String value) {
        Context context = AppContextHolder.getContext();
        String prefsName = TrustStore.INSTANCE.getPrefsName();
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next read sees it.
        sp.edit().putString(key, value).apply();
    }
}
