// Stand-in for the Weibo SDK's single sign-on handler. The Weibo app is not here: it is reported
// not installed, and a sign-in request is answered "cancelled" through the listener. No Weibo
// screen is ever started, so no activity result belongs to it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    public void authorize(WeiboAuthListener listener) {
        // onCancel is called before authorize returns, not later from an activity result.
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
