/*
 * Answers the system account manager's requests for this account type. Adding an account, or
 * fetching a token when none is cached, both return an intent that opens the app's sign-in
 * activity; a cached token is returned directly. The sign-in intent carries the authenticator
 * response so the activity can report its result back to the caller. Feature queries always answer
 * false.
 */
package com.zalnera.android.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

	public AccountAuthenticator(Context context) {
		super(context);
	}


	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
			throws NetworkErrorException {
		// The sign-in screen is reached by an implicit action formed from the app package plus
		// .ui.sign.WitsSigninActivity. Returning the intent under KEY_INTENT lets the account
		// manager launch it for the caller.
		Intent signInIntent = new Intent(AccountConstants.APP_PACKAGE + ".ui.sign.WitsSigninActivity");

		signInIntent.putExtra(AccountConstants.ARG_ACCOUNT_TYPE, accountType);
		signInIntent.putExtra(AccountConstants.ARG_AUTH_TYPE, authTokenType);
		// These two flags mark the flow as a fresh account addition that does not bind a mobile
		// number.
		signInIntent.putExtra(AccountConstants.ARG_IS_ADDING_NEW_ACCOUNT, true);
		signInIntent.putExtra(AccountConstants.ARG_TO_BIND_MOBILE, false);

		signInIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

		Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, signInIntent);
		return bundle;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
			throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
			throws NetworkErrorException {
		// A non-empty token already stored for this account and token type is served without any
		// prompt; an empty or absent one falls through to the sign-in intent.
		String authToken = AccountHelper.getAccountManager().peekAuthToken(account, authTokenType);

		if (TextUtils.isEmpty(authToken)) {
			AccountHelper.getAccountManager().getPassword(account);
		}

		if (!TextUtils.isEmpty(authToken)) {
			Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
			result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
			return result;
		}

		// Unlike the intent in addAccount, this one carries only the response, with no account
		// type, token type or flags.
		Intent signInIntent = new Intent(AccountConstants.APP_PACKAGE + ".ui.sign.WitsSigninActivity");

		signInIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

		Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, signInIntent);
		return bundle;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
			throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
			throws NetworkErrorException {
		final Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}
}
