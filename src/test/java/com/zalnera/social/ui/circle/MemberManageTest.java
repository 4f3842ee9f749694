/*
 * Exercises member management for the owner of circle 12 and checks each change in the server's
 * circle_members collection, looked up by member id. manage() reaches the member list through
 * circle detail, and menu() opens a row's popup and picks an item from the latest dialog. Changes
 * are checked with waitFor polls of up to 5000 ms, because the server is updated by a request that
 * runs apart from the click.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.ui.circle.CircleUi.openDetail;
import static com.zalnera.social.ui.circle.CircleUi.inRow;
import static com.zalnera.social.ui.circle.CircleUi.item;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.openSignedIn;
import static com.zalnera.social.ui.circle.CircleUi.tap;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Member management, opened from circle detail's member panel by the owner of circle 12: making a
 * member an admin, searching members, muting and unmuting, removing a member with and without a
 * refund.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MemberManageTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Waiting for 成员管理 ensures the member panel has loaded before the tap. Waiting for 小刘 ensures
     * the returned list already holds its rows.
     */
    private Activity manage() throws Exception {
        Activity detail = openDetail(server, 12);
        waitShown(detail, "成员管理");
        detail.findViewById(R.id.setting_circle_member).performClick();
        Activity manage = next();
        waitShown(manage, "小刘");
        return manage;
    }

    /** Taps the menu of a member's row and picks the item. */
    private static void menu(Activity manage, String member, int item) {
        // Lets the previous screen or dialog settle before the row is looked up.
        StartApp.idle(600);
        // inRow climbs from the member's name to the row that holds the menu icon, so the tap
        // opens that member's own menu.
        inRow(waitShown(manage, member), R.id.img_menu).performClick();
        StartApp.idle(600);
        // The popup is the latest dialog, and the item is picked by its id.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void theOwnerMakesAMemberAnAdmin() throws Exception {
        Activity manage = manage();
        RecyclerView sections = manage.findViewById(R.id.recyclerview);
        // The view holder at adapter position 1 holds the add icon. It must already be bound,
        // which the wait in manage() ensures.
        sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon_add).performClick();
        Activity edit = next();
        inRow(waitShown(edit, "小陈"), R.id.icon_add).performClick();
        // Member 1203 is 小陈. Its role_id becomes 2 once the add has reached the server.
        assertTrue(StartApp.waitFor(() -> item(server, "circle_members", 1203).getIntValue("role_id") == 2, 5000));
    }

    @Test
    public void theOwnerSearchesTheMembers() throws Exception {
        Activity manage = manage();
        ((WitsToolBar) manage.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        // Toolbar action item 0 asks for the member search screen.
        Activity search = next();
        ((EditText) search.findViewById(R.id.search_edit)).setText("陈");
        Thread.sleep(1600); // the search waits for a pause in typing
        waitShown(search.findViewById(R.id.view_list), "小陈");
        // This is checked after 小陈 is shown, so the filtered list has replaced the full one. 小张
        // does not match 陈.
        assertNull(find(search.findViewById(R.id.view_list), "小张"));
    }

    @Test
    public void theOwnerMutesAndUnmutesMembers() throws Exception {
        Activity manage = manage();
        menu(manage, "小陈", R.id.action_forbidden_speaking);
        // Muting 小陈 must set is_banned on member 1203.
        assertTrue(StartApp.waitFor(() -> item(server, "circle_members", 1203).getBooleanValue("is_banned"), 5000));

        StartApp.idle(600);
        manage.findViewById(R.id.layout_forbid_speaking).performClick();
        Activity muted = next();
        waitShown(muted, "小陈");
        // 小王, member 1204, is listed as muted. The switch in that row must clear its is_banned.
        inRow(waitShown(muted, "小王"), R.id.iosbtn_pass).performClick();
        assertTrue(StartApp.waitFor(() -> !item(server, "circle_members", 1204).getBooleanValue("is_banned"), 5000));
    }

    @Test
    public void theOwnerRemovesMembersWithAndWithoutRefund() throws Exception {
        Activity manage = manage();
        menu(manage, "小陈", R.id.action_remove_member);
        StartApp.idle(600);
        // Removing 小陈 only asks for confirmation in a dialog, and btn_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "circle_members", 1203).getBooleanValue("removed"), 5000));
        // getBoolean gives a Boolean, so a missing refund field (null) fails this check instead of
        // counting as false.
        assertEquals(false, item(server, "circle_members", 1203).getBoolean("refund"));

        menu(manage, "小刘", R.id.action_remove_member);
        // Removing 小刘, member 1205, opens a removal screen instead, where a refund and a reason
        // are chosen.
        Activity remove = next();
        tap(waitShown(remove, "退款"));
        ((EditText) remove.findViewById(R.id.edt_remove_reason)).setText("长期未发言");
        remove.findViewById(R.id.btn_confirm).performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "circle_members", 1205).getBooleanValue("removed"), 5000));
        // Choosing 退款 must store refund as true for member 1205.
        assertEquals(true, item(server, "circle_members", 1205).getBoolean("refund"));
    }
}
