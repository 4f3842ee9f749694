/*
 * Robolectric tests drive the signed-in user's settings screens and then check either what a
 * screen shows or what the TestServer rule's stored JSON holds after a tap. Most tests launch
 * through start. Screens a click opens are read with next from SignInTest, and linked screens are
 * opened with route. Loads and saves are awaited with TestServer.waitFor rather than asserted at
 * once, so a check only fails once waitFor gives up. The public static helpers tap and photo do
 * not use the server.
 */
package com.zalnera.social.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.bean.certification.RealNameCertification;
import com.zalnera.social.ui.currency.WalletActivity;
import com.zalnera.social.ui.profile.setting.ProfileEditActivity;
import com.zalnera.social.ui.sign.WitsSigninActivity;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.ui.sign.SignInTest.next;
import static com.zalnera.social.ui.sign.SignInTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings of the example user against the server stand-in: the settings hub and the pages its
 * rows open (push, message privacy with the black list, policies, real-name certification,
 * sign-out), the chat setting of its route, and the wallet of the user tab's route.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserSettingsTest {

    /**
     * JUnit builds a new instance of the test class, and so of this rule field, for each test
     * method.
     */
    @Rule
    public TestServer server = new TestServer();

    private Activity start(Class<? extends Activity> screen) throws Exception {
        // Signs in before launching, so the screen starts with a session; tests that launch by
        // route or with extras call server.signIn themselves.
        server.signIn();
        return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** A data file the server holds (e.g. "apiv1/user/info"), as JSON. */
    private JSONObject file(String path) throws Exception {
        // The path goes to collection with a "../" prefix, and the text is parsed with fastjson so
        // a test can read single fields, e.g.
        // file("apiv1/user/info").getBooleanValue("allow_pushing").
        return JSON.parseObject(server.collection("../" + path));
    }

    /** Taps what shows the text: the nearest of it and its parents that takes taps. */
    public static void tap(View root, String text) {
        // The text is often in a child view that has no listener, so the loop climbs to the first
        // ancestor that has one; some ancestor must have a listener, or the climb runs out of
        // views.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Lets the app idle after the click, so whatever the click opened is in place before the
        // caller looks for it.
        StartApp.idle(600);
    }

    /** A photo as the camera or gallery leaves it: a JPEG file of the app's. */
    public static String photo(String name) throws Exception {
        // Written into the app's own cache directory under the given name, so the path handed back
        // points to a real file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 64 by 48 RGB image encoded as JPEG is enough to make a decodable photo file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    private static String rightText(Activity screen, int row) {
        // The row id names a container, and tv_right_text is looked up inside it, so rows that
        // share the same layout do not clash.
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_right_text)).getText().toString();
    }

    @Test
    public void theHubShowsTheUserAndItsRowsOpenTheirPages() throws Exception {
        WitsSettingActivity hub = (WitsSettingActivity) start(WitsSettingActivity.class);
        View root = hub.getWindow().getDecorView();
        assertNotNull(find(root, "Wen Hao"));
        // The certification status loads separately from the user; waiting on the field the hub
        // sets keeps the status text check and the certification row's click from running before
        // it arrives.
        TestServer.waitFor(() -> hub.mRealNameCertification != null);
        assertNotNull(find(root, "未实名认证，立即完善信息"));
        // rows and pages are paired by index: clicking rows[i] must start a screen of class
        // pages[i].
        int[] rows = {R.id.setting_user, R.id.setting_wits_messeage, R.id.setting_push, R.id.setting_blacklist,
                R.id.setting_statement, R.id.setting_wits_certification};
        Class<?>[] pages = {ProfileEditActivity.class, MessageSettingActivity.class, PushSettingActivity.class,
                BlackListActivity.class, PolicyItemsActivity.class, NameCertificationNewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            // next gives the screen the click started, so each row is checked from the hub without
            // going back.
            assertEquals(pages[i], next().getClass());
        }
    }

    @Test
    public void pushSettingsListTheJoinedCirclesAndSendTheSwitch() throws Exception {
        Activity push = start(PushSettingActivity.class);
        View root = push.getWindow().getDecorView();
        // The list of joined circles shows only after loading, so the wait passes the root it
        // searches.
        TestServer.waitFor(root, () -> find(root, "Value investors") != null);
        SwitchCompat pushing = push.findViewById(R.id.setting_switch);
        // The switch is set on from the loaded user info; waiting for it keeps the click below
        // from toggling a switch that is not yet set.
        TestServer.waitFor(pushing::isChecked);

        pushing.performClick();
        // Turning it off is only proven once the stored user info has allow_pushing false.
        TestServer.waitFor(() -> !file("apiv1/user/info").getBooleanValue("allow_pushing"));
    }

    @Test
    public void messageSettingsShowTheRulesAndSendTheChoice() throws Exception {
        Activity settings = start(MessageSettingActivity.class);
        // the rules from the settings, the private messages' from the user info
        TestServer.waitFor(() -> "所有人".equals(rightText(settings, R.id.setting_publish))
                && "仅圈友".equals(rightText(settings, R.id.setting_pm)));

        settings.findViewById(R.id.setting_publish).performClick();
        // The option buttons carry their position as their id, so 1 is the second choice; its text
        // is checked before it is clicked, and the stored rule then becomes 1.
        RadioButton onlyMe = next().findViewById(1);
        assertEquals("仅自己", onlyMe.getText().toString());
        onlyMe.performClick();
        TestServer.waitFor(() -> file("apiv1/user/settings").getIntValue("own_topics_seen_rule") == 1);
    }

    @Test
    public void theChatSettingShowsTheStoredTypeAndSendsTheNewOne() throws Exception {
        server.signIn();
        Activity chat = route("wits://localhost/setting/chat");
        // Here too, ids 0 and 1 are the first and second choices; the stored type starts as the
        // second, and clicking the first must store 0.
        RadioButton everyone = chat.findViewById(0);
        RadioButton circleFriends = chat.findViewById(1);
        assertEquals("所有人", everyone.getText().toString());
        TestServer.waitFor(circleFriends::isChecked);

        everyone.performClick();
        TestServer.waitFor(() -> file("apiv1/user/info").getIntValue("message_receive_type") == 0);
    }

    @Test
    public void theBlackListTakesAUserOff() throws Exception {
        Activity settings = start(MessageSettingActivity.class);
        settings.findViewById(R.id.setting_black).performClick();
        View root = next().getWindow().getDecorView();
        TestServer.waitFor(root, () -> find(root, "Zhao Min") != null);

        tap(root, "Zhao Min");
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick at position 1 picks the dialog's second option; the view argument is
        // null because no item view is needed to call the list's handler.
        options.getListView().performItemClick(null, 1, 1);
        TestServer.waitFor(root, () -> find(root, "Zhao Min") == null);

        // the list as it loads again
        settings.findViewById(R.id.setting_black).performClick();
        // A fresh page loads the list from the server again, so the removal must be stored there
        // and not only dropped from the first page's rows.
        View again = next().getWindow().getDecorView();
        TestServer.waitFor(again, () -> find(again, "暂无内容") != null);
        assertEquals(null, find(again, "Zhao Min"));
    }

    @Test
    public void thePolicyPagesOpenTheirDocuments() throws Exception {
        Activity items = start(PolicyItemsActivity.class);
        items.findViewById(R.id.setting_user_agreement).performClick();
        WebView agreement = next().findViewById(R.id.webview);
        // The user agreement is a web page, while the privacy statement below is a bundled asset
        // opened in ThirdUriActivity with hideshare=true.
        assertEquals("https://m.policy.example/policy/user-agreement", shadowOf(agreement).getLastLoadedUrl());

        items.findViewById(R.id.setting_privacy).performClick();
        Activity privacy = next();
        assertEquals(ThirdUriActivity.class, privacy.getClass());
        String url = shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/protocol/user_privacy.html?hideshare=true", url);
        // the page it loads ships with the app
        try (InputStream page = privacy.getAssets().open("protocol/user_privacy.html")) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token, so contains
            // checks the full page.
            assertTrue(new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<title>隐私声明</title>"));
        }
    }

    @Test
    public void realNameCertificationIsSentForReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the form starts, so tapping a photo tile goes straight to the camera
        // screen checked below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        WitsSettingActivity hub = (WitsSettingActivity) start(WitsSettingActivity.class);
        TestServer.waitFor(() -> hub.mRealNameCertification != null);
        hub.findViewById(R.id.setting_wits_certification).performClick();
        Activity form = next();
        ((EditText) form.findViewById(R.id.realname_edittext)).setText("王小明");
        ((EditText) form.findViewById(R.id.idcard_edittext)).setText("110101199001011234");
        int[] tiles = {R.id.idcard_fount_layout, R.id.idcard_back_layout};
        // Request codes paired by index with the front and back tiles; each result is delivered
        // under the code of the tile that asked.
        int[] sides = {100001, 100002};
        for (int i = 0; i < 2; i++) {
            form.findViewById(tiles[i]).performClick();
            // Idles so the camera intent has been started before getNextStartedActivity reads it.
            StartApp.idle(100);
            // the camera screen answers with the photo taken, under the side it was asked for
            Intent camera = shadowOf(app).getNextStartedActivity();
            assertEquals(CertificationTakePhotoActivity.class.getName(), camera.getComponent().getClassName());
            // The result carries the new photo's path in the "path" extra.
            shadowOf(form).receiveResult(camera, sides[i], new Intent().putExtra("path", photo("side" + i + ".jpg")));
        }
        form.findViewById(R.id.certification_submit_button).performClick();
        // The apply record is read only after the form finishes, which happens once the submission
        // is done.
        TestServer.waitFor(form::isFinishing);
        JSONObject apply = file("apiv1/authentication/real_name_auth_apply/get");
        assertEquals(1, apply.getIntValue("status"));
        assertEquals("王小明", apply.getString("real_name"));
        // The stored back photo is checked only by the ending of its name, not by its full path.
        assertTrue(apply.getString("back").endsWith("back.jpg"));

        // A new hub loads the status afresh, so the in-review text can only come from the stored
        // application.
        Activity again = StartApp.start(new Intent(app, WitsSettingActivity.class));
        TestServer.waitFor(() -> find(again.getWindow().getDecorView(), "实名认证审核中") != null);
    }

    @Test
    public void aRefusedCertificationIsOfferedAgainOrLeftForLater() throws Exception {
        server.signIn();
        RealNameCertification refused = new RealNameCertification();
        // A certification with status 3 is passed to the form as its extra, and the form opens
        // with a dialog whose buttons are tried below.
        refused.status = 3;
        // Each button gets its own new form, because one of them finishes the form it belongs to.
        for (int button : new int[]{R.id.btn_ok, R.id.btn_cancel}) {
            Activity form = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), NameCertificationNewActivity.class)
                    .putExtra("mrealNameCertification", refused));
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            // isFinishing must equal button == R.id.btn_cancel: btn_ok leaves the form open and
            // btn_cancel closes it.
            assertEquals("重新认证 keeps the form, 稍后认证 leaves it", button == R.id.btn_cancel, form.isFinishing());
        }
    }

    @Test
    public void signingOutEndsTheSessionAndOpensSignIn() throws Exception {
        Activity hub = start(WitsSettingActivity.class);
        hub.findViewById(R.id.btn_exit_wits).performClick();
        // The click must both start sign-in and end the account session, checked in that order.
        assertEquals(WitsSigninActivity.class, next().getClass());
        assertFalse(AccountHelper.isSignedIn());
    }

    @Test
    public void theWalletShowsTheBalanceAndTheRealNamePrompt() throws Exception {
        server.signIn();
        Activity wallet = route("wits://localhost/wallet");
        assertEquals(WalletActivity.class, wallet.getClass());
        TextView balance = wallet.findViewById(R.id.tv_balance);
        // Only the balance is awaited; once it shows, the prompt's visibility and the total are
        // read at once.
        TestServer.waitFor(() -> "123.45".equals(balance.getText().toString()));
        // 5123.45 yuan earned in all without real-name authentication
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.layout_real_name_auth).getVisibility());
        assertTrue(((TextView) wallet.findViewById(R.id.tv_total_money)).getText().toString().contains("5000"));
    }
}
