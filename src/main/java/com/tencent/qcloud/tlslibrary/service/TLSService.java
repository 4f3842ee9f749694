package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account store of the IM login service, kept on this device: the last user that logged in
 * and each user's signature. (The app gets signatures from its own server; the login service's
 * SDK is not used, so this class keeps them itself.)
 */
public class TLSService {

    private static final String PREFS = "tls_service";
    private static final String KEY_LAST_USER = "last_user";
    private static final String KEY_SIG = "sig_";

    private static final TLSService instance = new TLSService();

    private SharedPreferences preferences;

    private TLSService() {
    }

    public static TLSService getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The identifier of the last user that logged in, or null. */
    public String getLastUserIdentifier() {
        return preferences == null ? null : preferences.getString(KEY_LAST_USER, null);
    }

    /** The stored signature of identifier, or null. */
    public String getUserSig(String identifier) {
        return preferences == null || identifier == null ? null : preferences.getString(KEY_SIG + identifier, null);
    }

    /** Keeps identifier as the last user, with its signature. */
    public void saveUserSig(String identifier, String userSig) {
        if (preferences == null) {
            return;
        }
        preferences.edit().putString(KEY_LAST_USER, identifier).putString(KEY_SIG + identifier, userSig).apply();
    }

    /** Forgets identifier's signature, and identifier as the last user. */
    public void clearUserInfo(String identifier) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit().remove(KEY_SIG + identifier);
        if (identifier != null && identifier.equals(getLastUserIdentifier())) {
            editor.remove(KEY_LAST_USER);
        }
        editor.apply();
    }
}
