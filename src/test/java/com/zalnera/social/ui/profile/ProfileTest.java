/*
 * Exercises the profile screens under Robolectric against the TestServer rule's example data,
 * reading the server's collections back to check what the app sent. Most tests sign in first.
 * profile() opens another user's profile by route and waits for the name and introduction, which
 * the menu depends on, and menu() taps an item in the dialog that the toolbar's more action shows.
 * The authentication test walks the photo picker by hand. It recreates the picker while the camera
 * is open, writes a real JPEG to the camera's output URI and passes results between activities. It
 * then checks that the uploaded file is served.
 */
package com.zalnera.social.ui.profile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.explorer.photo.PhotoPickActivity;
import com.zalnera.android.basic.widget.SettingEditItemView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.profile.setting.ProfileEditActivity;
import com.zalnera.social.ui.profile.share.ShareNameCardPreviewActivity;
import com.zalnera.social.ui.setting.BlackListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.ApiClient;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.ui.setting.UserSettingsTest.photo;
import static com.zalnera.social.ui.setting.UserSettingsTest.tap;
import static com.zalnera.social.ui.sign.SignInTest.next;
import static com.zalnera.social.ui.sign.SignInTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The example user's profile against the server stand-in: the user tab's entries, the profile
 * editor, another user's profile with its menu (follow, blacklist, name card), and the Wits
 * authentication with its application (a photo taken in the picker, uploaded as the upload SDK does).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileTest {

    @Rule
    public TestServer server = new TestServer();

    private JSONObject user(int index) throws Exception {
        // The users collection is read afresh on each call, so assertions see the state after the
        // app's requests.
        return JSON.parseArray(server.collection("users")).getJSONObject(index);
    }

    @Test
    public void theUserTabsEntriesOpenTheirScreens() throws Exception {
        server.signIn();
        Activity home = StartApp.launch(true);
        ViewGroup tabs = home.findViewById(R.id.wits_bottom_tab);
        // The last child of the bottom bar is the user tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        View root = home.getWindow().getDecorView();
        TestServer.waitFor(root, () -> find(root, "Wen Hao") != null);
        assertNotNull(find(root, "Reads annual reports for fun"));
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], in
        // this order.
        int[] entries = {R.id.tv_nick, R.id.img_certified, R.id.setting_my_topic, R.id.setting_my_answer, R.id.setting_my_income,
                R.id.setting_my_message, R.id.tv_my_books, R.id.tv_my_circle, R.id.tv_my_course, R.id.setting_my_study,
                R.id.setting_my_order, R.id.setting_feedback, R.id.setting_setting};
        String[] screens = {"ProfileEditActivity", "MyWitsAuthenticationActivity", "SelfTopicActivity", "SelfQuoraActivity",
                "WalletActivity", "MyMessgeActivity", "BookListActivity", "MyCircleListActivity", "BoughtCourseWitsWscnActivity",
                "RecentlySawActivity", "MyOrderActivity", "CircleTopicListActivity", "WitsSettingActivity"};
        StringBuilder opened = new StringBuilder();
        for (int entry : entries) {
            home.findViewById(entry).performClick();
            StartApp.idle(600);
            // Each start is consumed right after its click, so the next call sees only the next
            // entry's start; a click that starts nothing gives null and fails here.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String name = started.getComponent().getClassName();
            opened.append(name.substring(name.lastIndexOf('.') + 1)).append(' ');
        }
        // The join plus a trailing space matches the builder's format, for example "A B " for two
        // screens.
        assertEquals(String.join(" ", screens) + " ", opened.toString());
    }

    @Test
    public void theProfileEditorSavesTheNameAndIntroduction() throws Exception {
        server.signIn();
        Activity editor = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class));
        EditText nick = ((SettingEditItemView) editor.findViewById(R.id.setting_nick_name)).getContentEditView();
        assertEquals("Wen Hao", nick.getText().toString());
        nick.setText("Wen Hao Jr");
        ((EditText) editor.findViewById(R.id.edit_introduction)).setText("Reads the footnotes too");
        ((WitsToolBar) editor.findViewById(R.id.toolbar)).getActionItem(0).performClick();

        // The editor finishes only once the save has gone through, so the server's info can be
        // read afterwards.
        TestServer.waitFor(editor::isFinishing);
        JSONObject info = JSON.parseObject(server.collection("../apiv1/user/info"));
        assertEquals("Wen Hao Jr", info.getString("display_name"));
        assertEquals("Reads the footnotes too", info.getString("introduction"));
        // The account store must hold the new nickname too, where other screens read it.
        assertEquals("Wen Hao Jr", AccountHelper.getUserData("USER_NICK"));
    }

    /** Another user's profile, as a topic's author links to it. */
    private Activity profile() throws Exception {
        server.signIn();
        Activity profile = route("wits://localhost/users/8");
        View root = profile.getWindow().getDecorView();
        // the name, and the user's own info (showSignUser), which the menu waits for: the topics show the name first
        TestServer.waitFor(root, () -> find(root, "Lin Qiao") != null && find(root, "Asks the questions others skip") != null);
        return profile;
    }

    /** Chooses an item of the profile's menu (the toolbar's more button). */
    private static void menu(Activity profile, String item) {
        ((WitsToolBar) profile.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        // The latest dialog is the menu that the more action has just opened.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    @Test
    public void anotherUsersProfileShowsTheirCountsAndTopics() throws Exception {
        View root = profile().getWindow().getDecorView();
        assertNotNull(find(root, "Asks the questions others skip"));
        assertNotNull(find(root, "1 话题"));
        assertNotNull(find(root, "3 评论"));
        assertNotNull(find(root, "12 收到赞"));
        TestServer.waitFor(root, () -> find(root, "Three numbers to check in any annual report.") != null);
        // A title that is not among this user's topics must not be shown.
        assertEquals(null, find(root, "Read the cash flow statement"));
    }

    @Test
    public void followingFromTheProfileIsUndoneByTheNextTap() throws Exception {
        Activity profile = profile();
        menu(profile, "关注用户");
        // Following and unfollowing are the same menu item; each toast names which request
        // succeeded, and the server's is_followed flag for the user at index 1, this profile's
        // user, flips each time.
        TestServer.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user(1).getBooleanValue("is_followed"));

        menu(profile, "关注用户");
        TestServer.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user(1).getBooleanValue("is_followed"));
    }

    @Test
    public void theProfilesMenuBlacklistsTheUser() throws Exception {
        Activity profile = profile();
        menu(profile, "加入黑名单");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "加入黑名单成功".equals(ShadowToast.getTextOfLatestToast()));
        // the black list shows them by name
        View list = StartApp.start(new Intent(profile, BlackListActivity.class)).getWindow().getDecorView();
        TestServer.waitFor(list, () -> find(list, "Lin Qiao") != null);
    }

    @Test
    public void theNameCardShowsTheUserAndOffersSharing() throws Exception {
        menu(profile(), "分享名片");
        Activity card = next();
        assertEquals(ShareNameCardPreviewActivity.class, card.getClass());
        assertEquals("Lin Qiao", ((TextView) card.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("Asks the questions others skip", ((TextView) card.findViewById(R.id.txt_user_introduction)).getText().toString());
        card.findViewById(R.id.btn_share).performClick();
        // The share sheet is a dialog; one of its share-target labels shows that its content was
        // built.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(find(sheet.getWindow().getDecorView(), "微信"));
    }

    @Test
    public void witsAuthenticationIsAppliedForWithAPhotoTakenInThePicker() throws Exception {
        server.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity mine = StartApp.start(new Intent(app, MyWitsAuthenticationActivity.class));
        TextView apply = mine.findViewById(R.id.btn_apply);
        // The apply button takes its apply label and becomes enabled only once the current status
        // has loaded.
        TestServer.waitFor(() -> "立即申请".equals(apply.getText().toString()) && apply.isEnabled());
        apply.performClick();
        Activity form = next();
        ((EditText) form.findViewById(R.id.edt_authentication_info)).setText("Analyst, ten years of annual reports");

        // the picker: its camera cell, the camera's photo, the cropped pick handed back
        form.findViewById(R.id.img_photo).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        // Robolectric records started activities without running them, so the picker is built by
        // hand from the captured intent.
        ActivityController<PhotoPickActivity> pickerScreen = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup();
        Activity picker = pickerScreen.get();
        View grid = picker.getWindow().getDecorView();
        RecyclerView cells = first(grid, RecyclerView.class);
        // The grid fills asynchronously; cell 0 is the camera cell, whose click starts an
        // image-capture intent.
        TestServer.waitFor(grid, () -> cells.getChildCount() > 0);
        cells.getChildAt(0).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the picker is made again while the camera is open, as on rotation
        picker = pickerScreen.recreate().get();
        // A real JPEG is written to the URI the picker gave the camera, as a camera app would.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(Paths.get(photo("camera.jpg"))));
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the form by hand, with the original pick intent
        // standing for the request.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitFor(form::isFinishing);
        JSONObject applied = JSON.parseObject(server.collection("../apiv1/authentication/zalnera_auth_apply/get"));
        // Status 1 and the typed text must be in the server's application record.
        assertEquals(1, applied.getIntValue("status"));
        assertEquals("Analyst, ten years of annual reports", applied.getString("auth_info"));
        // the photo went up as the upload SDK sends it, under the key the token gave
        URL uploaded = new URL(ApiClient.baseUrl + "files/" + applied.getJSONArray("files").getJSONObject(0).getString("file_id"));
        TestServer.waitFor(() -> {
            try (InputStream in = uploaded.openStream()) {
                return in.read() != -1;
            } catch (java.io.IOException notYet) {
                return false;
            }
        });
        // The button finally shows the pending-review label and is disabled.
        TestServer.waitFor(() -> "认证审核中".equals(apply.getText().toString()) && !apply.isEnabled());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View root, Class<T> type) {
        // Depth-first, pre-order search: the root itself if it matches, else the first match among
        // its children in order, else null.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
