/*
 * Adapts the account library's static helper to the SignInState and AccountListener callbacks.
 * Sign-in means an account object exists, readiness means a cached "Full access" auth token, and a
 * bound mobile means a stored "MOBILE" user-data value, while the three listener callbacks do
 * nothing.
 */
package com.zalnera.social.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.account.AccountListener;
import com.zalnera.android.account.SignInState;
import com.zalnera.social.ui.sign.WitsSigninActivity;

public class AccountHelper implements SignInState, AccountListener {
    @Override
    public void onAccountRemoved() {

    }

    @Override
    public void onUserDataChanged(String userId, String data) {

    }

    @Override
    public void onAccountAdded() {

    }

    @Override
    public boolean isAccountReady(Context context) {
        // A null or empty token counts as not ready: the sign-in screen is launched as a side
        // effect and false is returned, so callers get the redirect without handling it
        // themselves.
        String token = com.zalnera.android.account.AccountHelper.getCachedAuthToken("Full access");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context, WitsSigninActivity.class);
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context, which Android otherwise rejects.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return !TextUtils.isEmpty(token);
    }

    @Override
    public boolean isAccountReady(Context context, String toSource) {
        // Reports not ready for every source and, unlike the one-argument form, never opens the
        // sign-in screen.
        return false;
    }

    /**
     * A bound mobile means a non-empty "MOBILE" user data entry, not a cached token.
     */
    @Override
    public boolean hasBoundMobile() {
        return !TextUtils.isEmpty(com.zalnera.android.account.AccountHelper.getUserData("MOBILE"));
    }

    @Override
    public boolean isSignedIn() {
        // Only the account's presence is checked here; the cached token that isAccountReady
        // depends on is not consulted.
        return com.zalnera.android.account.AccountHelper.getAccount() != null;
    }
}
