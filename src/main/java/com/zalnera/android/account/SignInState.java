/*
 * Sign-in and readiness checks that AccountHelper forwards to the implementation set by init or
 * setChecker.
 */
package com.zalnera.android.account;

import android.content.Context;

public interface SignInState {
	boolean isAccountReady(Context context);
	boolean isAccountReady(Context context, String accountType);
	boolean isSignedIn();
	boolean hasBoundMobile();
}
