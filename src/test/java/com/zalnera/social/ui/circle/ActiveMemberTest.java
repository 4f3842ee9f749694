/*
 * Follows the owner from circle 12's detail to granting the active-member title. The detail row
 * opens the member list, and that list's first toolbar action opens the search screen, where a
 * query submitted as IME_ACTION_DONE lists the member. The first tap on that member's authorize
 * button leads to dialogs for naming the title. Only a second tap, made after the name is stored,
 * grants the title to circle_members record 1203.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.activeMember.ActivityMemberSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static com.zalnera.social.ui.circle.CircleUi.openDetail;
import static com.zalnera.social.ui.circle.CircleUi.inRow;
import static com.zalnera.social.ui.circle.CircleUi.item;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Active members of circle 12, opened from circle detail by its owner: the list (active, recommended,
 * the others), whose search action finds a member, who gets the title once the owner has named it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActiveMemberTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theOwnerNamesTheTitleAndGivesItToAMemberFound() throws Exception {
        Activity detail = openDetail(server, 12);
        // Before any naming, the title row shows this text.
        waitShown(detail, "暂未设置");
        detail.findViewById(R.id.setting_circle_activity_member).performClick();
        Activity members = next();
        waitShown(members, "本周发帖 5 篇");
        waitShown(members, "小陈");

        ((WitsToolBar) members.findViewById(R.id.witsToolBar)).getActionItem(0).performClick();
        Activity search = next();
        assertEquals(ActivityMemberSearchActivity.class, search.getClass());
        EditText query = search.findViewById(R.id.edt_query);
        query.setText("陈");
        // The query is submitted through the editor action, as the keyboard's done key would
        // submit it.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        inRow(waitShown(search.findViewById(R.id.rv), "小陈"), R.id.authorize_bt).performClick();
        StartApp.idle(600);
        // The dialog opened by the authorize tap leads through set_tv to a second dialog holding
        // the name field. Each idle comes before a dialog is looked up.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_tv).performClick();
        StartApp.idle(600);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.custom_name_tv)).setText("活跃之星");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_textview).performClick();
        // The typed name must be stored on circle 12 within 5000 ms.
        assertTrue(StartApp.waitFor(() -> "活跃之星".equals(item(server, "circles", 12).getString("active_member_title")), 5000));

        StartApp.idle(600);
        // The same button, tapped again now that a title exists, authorizes the member. The row
        // must then show both the granted state and the new title.
        inRow(waitShown(search.findViewById(R.id.rv), "小陈"), R.id.authorize_bt).performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "circle_members", 1203).getBooleanValue("is_active_member"), 5000));
        waitShown(search.findViewById(R.id.rv), "已授权");
        waitShown(search.findViewById(R.id.rv), "活跃之星");
    }
}
