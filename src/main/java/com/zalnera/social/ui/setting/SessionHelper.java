/*
 * Manages the signed-in session. signOutAndSignIn fires a server token revoke, clears the local
 * account and opens the sign-in screen without animation. putUserExtras records a newly signed-in
 * user in three places: intent extras, the system account with its auth token, and the
 * X-Ivanka-Token request header. Sign-out removes that header only when the server's reply
 * arrives, after the local logout has already run.
 */
package com.zalnera.social.ui.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.app.PushManager;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.business.user.sign.SignApi;
import com.zalnera.social.ui.sign.WitsSigninActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.AppInstallChecker;
import unnamed.HttpHeaders;
import unnamed.RequestTransformer;

public class SessionHelper {

    /**
     * Does nothing unless signed in. The server token is revoked asynchronously while the
     * local session is cleared right away, so the revoke does not block sign-in.
     */
    public static void signOutAndSignIn(Activity context) {
        if (!AccountHelper.isSignedIn()) return;
        revokeRemoteToken();
        AccountHelper.logout();
        context.startActivity(new Intent(context, WitsSigninActivity.class));
        // Passing 0 for both animations shows the sign-in screen with no transition.
        context.overridePendingTransition(0, 0);
    }

    private static void revokeRemoteToken() {
        final SignApi signApi = ApiClient.create(SignApi.class);
        Map<String, Object> params = new HashMap<>();
        params.put("delete_token", "true");
        params.put("device_id", AppInstallChecker.getDeviceId());
        // Along with delete_token, the request carries this device's id and the push manager's
        // config JSON as the device type.
        params.put("device_type", PushManager.zoroConfigJson);
        // RequestTransformer is applied before subscribing. Only onNext is overridden, so the
        // header is removed when a reply body arrives; other outcomes fall to EntitySubscriber's
        // own handling.
        signApi.signOut(params).compose(new RequestTransformer<String>()).subscribe(new EntitySubscriber<String>() {
            @Override
            public void onNext(String s) {
                Logger.log(s);
                HttpHeaders.removeHeaders("X-Ivanka-Token");
            }
        });
    }

    public static void putUserExtras(@NonNull SignData.SignUser user, Intent intent) {
        // The account name matches the Account built below, so the extras and the stored account
        // name the same "Wits User".
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, user.token);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, "Wits User");
        Bundle userData = new Bundle();
        userData.putString("AVATAR", user.avatar);
        userData.putString("MOBILE", user.mobile);
        userData.putString("USER_ID", user.uid);
        userData.putString("USER_NICK", user.display_name);
        userData.putString("USER_NAME", user.username);
        userData.putString("USER_EMAIL", user.email);
        userData.putString("USER_APP_TYPE", user.app_type);
        userData.putString("USER_OPEN_ID", user.openid);
        userData.putString("USER_SIGNUP_CODE", user.signup_code);
        userData.putString("USER_UNION_ID", user.unionid);
        // WECHAT_BIND goes into the bundle as a boolean, while IS_NEW_USER below goes in as the
        // text "true" or "false".
        userData.putBoolean("WECHAT_BIND", user.weixin_bind);
        userData.putString("WSCN_UID", user.wscn_uid);
        userData.putString("INTRODUCTION", user.introduction);
        userData.putString("IS_NEW_USER", user.is_new ? "true" : "false");

        // These two values are written through AccountHelper directly, separately from the bundle
        // later passed to addAccount.
        AccountHelper.setUserData("WITS_REALNAME_AUTH", user.real_name_authed ? "true" : "false");
        AccountHelper.setUserData("IS_NEW_USER", user.is_new ? "true" : "false");

        intent.putExtra(AccountManager.KEY_USERDATA, userData);
        // The token is placed in the request headers before the account is stored.
        HttpHeaders.put("X-Ivanka-Token", user.token);
        Account account = new Account("Wits User", "com.zalnera.social");
        // The account is added with an empty password and the user data bundle, then given the
        // token under the "Full access" auth token type.
        AccountHelper.addAccount(account, "", userData);
        AccountHelper.setAuthToken(account, "Full access", user.token);
    }
}
