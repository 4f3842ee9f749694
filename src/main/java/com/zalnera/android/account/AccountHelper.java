/*
 * Wraps the platform AccountManager in static calls tied to a single account type, after init has
 * stored the context, type and manager. The current account is the first one of that type.
 * User-data, token and logout calls act on it, and do nothing or return null or false when there
 * is none. Adding an account and writing user data notify the shared AccountListener, and so does
 * a logout that succeeds. Sign-in and mobile-binding questions are delegated to the SignInState
 * checker.
 */
package com.zalnera.android.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnera.android.basic.messagecenter.MessageCenter;

import java.io.IOException;

public class AccountHelper {

	private static AccountManager accountManager;
	private static String accountType;
	static Context appContext;
	private static AccountListener listener;
	private static SignInState checker;

	public static void init(Context context, String type) {
		accountType = type;
		AccountHelper.appContext = context;
		accountManager = AccountManager.get(context);
	}

	public static void init(Context context, String type, AccountBaseListener baseListener) {
		accountType = type;
		AccountHelper.appContext = context;
		accountManager = AccountManager.get(context);
		// The same object is cast to both interfaces, so it must implement SignInState and
		// AccountListener or a ClassCastException is thrown; a null listener leaves both fields
		// null.
		checker = (SignInState) baseListener;
		listener = (AccountListener) baseListener;
	}

	/** 仅判断当前帐户是否已绑定手机 **/
	public static boolean hasBoundMobile() {
		// Needs a checker from the three-argument init or from setChecker, otherwise this throws a
		// NullPointerException; the same holds for the other checker calls.
		return checker.hasBoundMobile();
	}

	/** 仅判断当前帐户 **/
	public static boolean isSignedIn() {
		return checker.isSignedIn();
	}

	public static void setChecker(SignInState checker) {
		AccountHelper.checker = checker;
	}

	/** 获取当前帐户 **/
	@Nullable
	public static Account getAccount() {
		Account[] accountsByType = accountManager.getAccountsByType(accountType);
		// With several accounts of this type, only the first is treated as current.
		if (accountsByType.length > 0) {
			return accountsByType[0];
		} else {
			return null;
		}
	}

	public static void setListener(AccountListener listener) {
		AccountHelper.listener = listener;
	}

	public static AccountManager getAccountManager() {
		return accountManager;
	}

	public static String getNickname() {
		return getUserData(AccountConstants.USER_NICK);
	}

	public static String getUserId() {
		return getUserData(AccountConstants.USER_ID);
	}

	public static void addAccount(Account account, String password, Bundle extras) {
		accountManager.addAccountExplicitly(account, password, extras);
		if (listener != null) {
			listener.onAccountAdded();
		}
	}

	public static void setAuthToken(Account account, String authTokenType, String authToken) {
		accountManager.setAuthToken(account, authTokenType, authToken);
	}

	public static void setUserData(String key, String value) {
		Account account = getAccount();
		// Without a current account the write is dropped and no listener is called.
		if (account == null) {
			return;
		}
		accountManager.setUserData(account, key, value);
		if (listener != null) {
			listener.onUserDataChanged(key, value);
		}
	}

	public static String getUserData(String key) {
		Account account = getAccount();
		if (account == null) {
			return null;
		}
		return getAccountManager().getUserData(account, key);
	}

	public static boolean isNewUser() {
		Account account = getAccount();
		if (account == null) {
			return false;
		}
		// A missing entry gives null, which does not equal "true", so the answer is false.
		return TextUtils.equals("true", accountManager.getUserData(account, AccountConstants.IS_NEW_USER));
	}

	public static void logout() {
		Account account = getAccount();
		if (account == null) {
			return;
		}

		// Removal is asynchronous, and with a null handler the callback runs on the main thread.
		// The listener and the message post happen only when the result reports success;
		// exceptions are only printed.
		accountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
			@Override
			public void run(AccountManagerFuture<Boolean> future) {

				try {
					if (future.getResult()) {
						if (listener != null) {
							listener.onAccountRemoved();
						}
						MessageCenter.getInstance().post(1073741824, false);
					}
				} catch (OperationCanceledException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (AuthenticatorException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	public static void addAccountsListener(OnAccountsUpdateListener listener) {
		// Passing true makes the manager call the listener at once with the current accounts, then
		// again on each change.
		accountManager.addOnAccountsUpdatedListener(listener, null, true);
	}

	public static boolean isAccountReady(Context context) {
		return checker.isAccountReady(context);
	}

	public static boolean isAccountReady(Context context, String accountType) {
		return checker.isAccountReady(context, accountType);
	}

	@Nullable
	public static String getCachedAuthToken(String scope) {
		Account account = getAccount();
		if (account == null) {
			return null;
		}
		return accountManager.peekAuthToken(account, scope);
	}

}
