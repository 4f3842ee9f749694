/*
 * Bound service exposing the authenticator to the system: onCreate builds it before any bind, and
 * onBind returns its binder for every intent.
 */
package com.zalnera.android.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AccountService extends Service {

	private AccountAuthenticator authenticator;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		authenticator = new AccountAuthenticator(this);
	}
}
