/*
 * Walks the account link flow against TestServer: signed in, the settings screen shows the link
 * row, a tap starts the link screen, its button links the account and closes that screen with a
 * "关联成功" toast. A fresh settings screen then has to show the unlink row instead.
 */
package com.zalnera.social.ui.wscnConnect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.setting.WitsSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.TestServer.tap;
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WSCN link, from the settings row: the user's Wall Street account is linked on the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WscnConnectTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theSettingsRowLinksTheWallStreetAccount() throws Exception {
        server.signIn();
        Application app = RuntimeEnvironment.getApplication();
        View settings = StartApp.start(new Intent(app, WitsSettingActivity.class)).getWindow().getDecorView();
        // The row may appear only once settings have loaded, so the test waits on the view tree
        // before tapping it.
        waitFor(settings, () -> find(settings, "关联华尔街见闻账号") != null);
        tap(settings, "关联华尔街见闻账号");

        // Under Robolectric the tap only records the start intent; the link screen is built from
        // that intent here.
        Activity connect = StartApp.start(shadowOf(app).getNextStartedActivity());
        connect.findViewById(R.id.btn_wscn_connect).performClick();
        // The link call answers asynchronously; the screen finishing marks that it has.
        waitFor(connect::isFinishing);
        assertTrue(ShadowToast.showedToast("关联成功"));
        // the server keeps the link: the settings offer to unlink it now
        View again = StartApp.start(new Intent(app, WitsSettingActivity.class)).getWindow().getDecorView();
        waitFor(again, () -> find(again, "解绑华尔街见闻账号") != null);
    }
}
