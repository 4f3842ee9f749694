/*
 * Tests the app's start on the real launcher path with a fresh server for every test, set up in
 * @Before, with the option file pointed at it. Because the Application is created lazily, the
 * first getApplication in each test builds WitsApp against that server. Each test picks a branch
 * of the splash screen by writing PreferenceStore flags, or an account, before starting the
 * launcher. The outcome is then read from ShadowApplication's queue of started activities or from
 * the dialog that is showing.
 */
package com.zalnera.social;

import android.app.Activity;
import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.social.app.WitsApp;
import com.zalnera.social.ui.MainTabActivity;
import com.zalnera.social.ui.guide.IntroGuideActivity;
import com.zalnera.social.ui.sign.bind.ThirdPartyBindMobileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import apiserver.ApiServer;
import unnamed.ApiClient;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android runs it: WitsApp (pointed at the server stand-in through its own
 * option file) -> launcher SplashActivity -> MainTabActivity, whose four tabs show the example data
 * of stubs/server/data once a user has signed in; and the splash screen's rules (the policy notice holds the start until it is
 * acknowledged; the intro guide only on the first start; a "uri" extra is handed on to the home screen; a signed-in
 * account without a mobile is sent to bind one).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    /**
     * Each test gets its own folder, so no test sees data written by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, which pointAppAt then writes into the option file.
        server = ApiServer.start(StartApp.copy(new File("stubs/server/data"), tmp.newFolder("data")), 0);
        // Runs before any test code calls getApplication, so the option file is in place when
        // WitsApp starts.
        StartApp.pointAppAt(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Stopped after every test, including failed ones.
        server.stop();
    }

    @Test
    public void theAppStartsOnTheHomeScreenWhoseTabsShowTheServersData() {
        // This getApplication is the first one, which creates WitsApp now.
        assertEquals(WitsApp.class, RuntimeEnvironment.getApplication().getClass());
        // Equality with the server's URL shows that the app read the option file written in
        // @Before.
        assertEquals(server.getBaseUrl(), ApiClient.baseUrl);

        Activity home = StartApp.launch(true);
        assertEquals(MainTabActivity.class, home.getClass());
        // the user tab loads the user's data only when signed in: sign in as a user would
        StartApp.signIn(home, "13800000000", "wits1234");
        ViewGroup tabs = home.findViewById(R.id.wits_bottom_tab);
        // shown[i] is the text expected on tab i, so both the number of tabs and their order are
        // fixed.
        assertEquals(4, tabs.getChildCount());
        String[] shown = {"Reading annual reports", "Yours for good", "Value investors", "Wen Hao"};
        View root = home.getWindow().getDecorView();
        for (int i = 0; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            String text = shown[i];
            // Each tab has up to 5000 ms to show its text after its click.
            assertTrue("tab " + i + " shows " + text, StartApp.waitFor(() -> TestServer.find(root, text) != null, 5000));
        }
    }

    @Test
    public void theSplashWaitsForThePolicyNoticeThenOpensTheGuideAndHome() {
        Application app = RuntimeEnvironment.getApplication();
        // a first start, or one after an update: notice not acknowledged, this version's guide not seen
        PreferenceStore.putBoolean("KEY_SHOW_PROTOCOL_DAILOG", false);
        PreferenceStore.putString("guide_intro_last", "3.4.0.3");
        StartApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // 3000 ms gives the splash screen time to show the notice and, wrongly, to start anything.
        StartApp.idle(3000);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // An empty queue shows that nothing was started while the notice waited.
        assertNull("nothing starts before the notice is acknowledged", shadowOf(app).getNextStartedActivity());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.idle(1500);
        Set<String> started = new HashSet<>();
        // Collected into a set, because the test does not assert the order of the two screens.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(MainTabActivity.class.getName(), IntroGuideActivity.class.getName())), started);
    }

    @Test
    public void aLaterStartGoesStraightHomeWithTheLinkItWasGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // Notice already acknowledged and guide seen for the current version, so neither should
        // appear.
        PreferenceStore.putBoolean("KEY_SHOW_PROTOCOL_DAILOG", true);
        PreferenceStore.putString("guide_intro_last", "3.4.0.4");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("uri", "wits://localhost/course/trail/1");
        Activity splash = StartApp.start(launch);
        StartApp.idle(1500);
        // No dialog was ever created in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("wits://localhost/course/trail/1", home.getStringExtra("uri"));
        // The home screen is the only activity started: no guide.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The splash screen finishes itself after handing on.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAccountWithoutAMobileIsSentToBindOne() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.putBoolean("KEY_SHOW_PROTOCOL_DAILOG", true);
        PreferenceStore.putString("guide_intro_last", "3.4.0.4");
        // signed in through a third party: the account holds no mobile
        Account account = new Account("Wits User", "com.zalnera.social");
        AccountHelper.addAccount(account, "", new Bundle());
        // This token must reach the bind screen as its "token" extra.
        AccountHelper.setAuthToken(account, "Full access", "token-1");

        StartApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // peek leaves the intent in the queue so that the get below can take it.
        assertTrue(StartApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdPartyBindMobileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("token-1", next.getStringExtra("token"));
    }
}
