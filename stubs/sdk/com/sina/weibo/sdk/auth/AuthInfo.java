// Stand-in for the Weibo SDK's app registration data used for sign-in (not needed without the
// Weibo app, so nothing is kept).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
