package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.widget.EditText;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static com.zalnera.social.ui.circle.CircleUi.item;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Circle detail, opened from the circle page's toolbar: the owner turns pushes off, picks the push
 * rule and renames the circle; a member quits.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CircleDetailTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity openDetail(int circleId) throws Exception {
        server.signIn();
        Activity page = StartApp.openLink("wits://localhost/circles/" + circleId);
        ((WitsToolBar) page.findViewById(R.id.toolbar)).getActionItem(1).performClick();
        return next();
    }

    @Test
    public void theOwnerSetsPushAndPushRuleAndEditsTheInfo() throws Exception {
        Activity detail = openDetail(12);
        waitShown(detail, "用户申请入圈");
        detail.findViewById(R.id.push_switch).performClick();
        assertTrue(StartApp.waitFor(() -> !item(server, "circles", 12).getBooleanValue("allow_push"), 5000));

        detail.findViewById(R.id.setting_circle_push_rule).performClick();
        waitShown(next(), "推送圈主、嘉宾、管理员的话题").performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "circles", 12).getIntValue("push_role") == 2, 5000));

        detail.findViewById(R.id.setting_circle_info).performClick();
        Activity edit = next();
        ((EditText) edit.findViewById(R.id.edit_circle_name)).setText("价值投资研究圈");
        edit.findViewById(R.id.btn_next_done).performClick();
        assertTrue(StartApp.waitFor(() -> edit.isFinishing(), 5000));
        assertEquals("价值投资研究圈", item(server, "circles", 12).getString("name"));
        assertEquals("invest", item(server, "circles", 12).getJSONObject("category").getString("key"));
    }

    @Test
    public void aMemberQuits() throws Exception {
        Activity detail = openDetail(14);
        waitShown(detail, "自由入圈");
        detail.findViewById(R.id.btn_exit_wits).performClick();
        StartApp.idle(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(StartApp.waitFor(() -> detail.isFinishing(), 5000));
        assertEquals(false, item(server, "circles", 14).getBoolean("is_joined"));
    }
}
