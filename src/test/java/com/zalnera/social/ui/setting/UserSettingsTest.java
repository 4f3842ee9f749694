package com.zalnera.social.ui.setting;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.account.SignInState;
import com.zalnera.social.R;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.currency.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Screens of a signed-in user against the server stand-in: the private-message setting shows the
 * stored receive type and sends a new choice; the push settings list the joined circles and send
 * the push switch; the wallet shows the balance from the user info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSettingsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(tmp, "user");
        Application app = RuntimeEnvironment.getApplication();
        AccountHelper.init(app, "com.zalnera.social");
        Bundle data = new Bundle();
        data.putString("MOBILE", "13800000000");
        data.putString("USER_ID", "42");
        AccountHelper.addAccount(new Account("Wits User", "com.zalnera.social"), "", data);
        // the app's sign-in state (app.AccountHelper) reads the bound mobile of the account
        AccountHelper.setChecker(new SignInState() {
            public boolean isAccountReady(Context context) { return true; }
            public boolean isAccountReady(Context context, String accountType) { return true; }
            public boolean hasBoundMobile() { return AccountHelper.getUserData2("MOBILE") != null; }
            public boolean isSignedIn() { return AccountHelper.getAccount() != null; }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chatSettingShowsStoredTypeAndSendsTheNewOne() throws Exception {
        ChatSettingActivity activity = Robolectric.buildActivity(ChatSettingActivity.class).setup().get();
        RadioButton everyone = activity.findViewById(0);
        RadioButton circleFriends = activity.findViewById(1);
        assertEquals("所有人", everyone.getText().toString());
        TestServer.waitFor(circleFriends::isChecked);

        everyone.performClick();
        File info = new File(tmp.getRoot(), "data/apiv1/user/info.json");
        TestServer.waitFor(() -> new String(Files.readAllBytes(info.toPath()), "UTF-8")
                .replace(" ", "").contains("\"message_receive_type\":0"));
    }

    @Test
    public void walletShowsBalanceAndRealNamePrompt() throws Exception {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tv_balance);
        TestServer.waitFor(() -> "123.45".equals(balance.getText().toString()));
        // 5123.45 yuan earned in all without real-name authentication
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_real_name_auth).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.tv_total_money)).getText().toString().contains("5000"));
    }

    @Test
    public void pushSettingListsJoinedCirclesAndSendsTheSwitch() throws Exception {
        PushSettingActivity activity = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return hasText(list, "读书圈");
        });
        SwitchCompat push = activity.findViewById(R.id.setting_switch);
        TestServer.waitFor(push::isChecked);

        push.performClick();
        File info = new File(tmp.getRoot(), "data/apiv1/user/info.json");
        TestServer.waitFor(() -> new String(Files.readAllBytes(info.toPath()), "UTF-8")
                .replace(" ", "").contains("\"allow_pushing\":false"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
