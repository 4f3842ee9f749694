/*
 * Callbacks AccountHelper fires after it adds the account, writes its user data, or removes it.
 */
package com.zalnera.android.account;

public interface AccountListener extends AccountBaseListener {

	void onAccountRemoved();

	void onUserDataChanged(String key, String value);

	void onAccountAdded();
}
