/*
 * Plays the part of Android's account framework. It resolves the authenticator service by the
 * AccountManager action, binds it, and calls addAccount with a response stub that records every
 * answer. It then resolves and runs the sign-in activity from the returned intent. The answers
 * list joins both halves: index 0 is the addAccount reply carrying KEY_INTENT, and index 1 is what
 * the sign-in screen sends back through the same response.
 */
package com.zalnera.android.account;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.sign.WitsSigninActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding an account from Android's account settings: the system binds the app's AccountService and
 * asks its authenticator to add an account; the intent it answers opens the app's sign-in screen,
 * whose sign-in is handed back to the system.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountAuthenticatorTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void addingAnAccountOpensTheSignInScreenAndAnswersTheSystem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        // Resolving by action within the app's package checks the manifest: it finds the service
        // the system would bind.
        ResolveInfo service = app.getPackageManager().resolveService(bind, 0);
        assertEquals(AccountService.class.getName(), service.serviceInfo.name);
        // asInterface on a binder from the same process returns the local object, so the
        // authenticator's calls run synchronously on this thread.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(AccountService.class, bind).create().get().onBind(bind));

        List<Bundle> answers = new ArrayList<>();
        // Records answers in order; an error is stored as null, so reading a bundle from it fails
        // at once instead of checking the wrong answer.
        IAccountAuthenticatorResponse.Stub system = new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) {
                answers.add(value);
            }

            public void onRequestContinued() {
            }

            public void onError(int errorCode, String errorMessage) {
                answers.add(null);
            }
        };
        // Passes no required features and an empty options bundle; the first answer must hold an
        // intent rather than an account.
        authenticator.addAccount(system, "com.zalnera.social", "Full access", null, new Bundle());
        Intent signIn = answers.get(0).getParcelable(AccountManager.KEY_INTENT);

        // the system starts the intent; the package manager finds the activity by its action
        List<ResolveInfo> activities = app.getPackageManager().queryIntentActivities(signIn, 0);
        assertEquals(WitsSigninActivity.class.getName(), activities.get(0).activityInfo.name);
        // Sets an explicit component so that StartApp.start can build that activity from the
        // intent.
        signIn.setComponent(new ComponentName(app, activities.get(0).activityInfo.name));
        // Signing in on that screen must push a second bundle through the same response, holding
        // the auth token the test server issues.
        StartApp.signInOn((WitsSigninActivity) StartApp.start(signIn), "13800000000", "wits1234");
        assertEquals("token-7", answers.get(1).getString(AccountManager.KEY_AUTHTOKEN));
    }
}
