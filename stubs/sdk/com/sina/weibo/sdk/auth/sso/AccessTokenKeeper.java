// Stand-in for the Weibo SDK's token store: keeps the token in the app's SharedPreferences.
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Offers only writeAccessToken, while the SDK's keeper can also read the token back and clear it.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }
}
