/*
 * Simulates a process restart by calling AccountHelper.init twice on the same Robolectric
 * application. The account, its user data and its token are written between the two calls, so
 * whatever the helper returns after the second init must come from what AccountManager kept. The
 * first init also shows that a fresh app starts with no account.
 */
package com.zalnera.android.account;

import android.accounts.Account;
import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A signed-in account (as the sign-in screen stores it) is found again after a restart: the
 * helper's statics are set up afresh from what AccountManager kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRestartTest {

    private static void startApp(Application app) {
        AccountHelper.init(app, "com.zalnera.social");
    }

    @Test
    public void signInStateAndTokenSurviveRestart() {
        Application app = RuntimeEnvironment.getApplication();
        startApp(app);
        assertNull(AccountHelper.getAccount());

        Bundle userData = new Bundle();
        userData.putString("MOBILE", "13800000000");
        userData.putString("USER_ID", "42");
        Account account = new Account("Wits User", "com.zalnera.social");
        // The password is empty, so only the user data and the token are checked after the
        // restart.
        AccountHelper.addAccount(account, "", userData);
        // The token is stored under the "Full access" token type and must be read back by that
        // same type.
        AccountHelper.setAuthToken(account, "Full access", "token-1");

        // This second init is the restart.
        startApp(app);

        assertNotNull(AccountHelper.getAccount());
        assertEquals("13800000000", AccountHelper.getUserData("MOBILE"));
        assertEquals("42", AccountHelper.getUserId());
        // The cached token is expected without any new request to the authenticator.
        assertEquals("token-1", AccountHelper.getCachedAuthToken("Full access"));
    }
}
