/*
 * Exercises the owner's approval screens for circle 12 against the server's "applications"
 * collection. Its records 301, 302 and 303 are expected to belong to 林一, 周二 and 吴三. approvals()
 * opens the list by link and waits for the last applicant. Each test then passes or ignores
 * applications and checks which records are gone. The first toolbar action switches the list into
 * selection, after which row taps select rows for the bottom pass and ignore buttons.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.ui.circle.CircleUi.inRow;
import static com.zalnera.social.ui.circle.CircleUi.item;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.openSignedIn;
import static com.zalnera.social.ui.circle.CircleUi.tap;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Applications to join circle 12, which its owner approves or refuses: one from the list, several at
 * once, one on its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApprovalTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity approvals() throws Exception {
        Activity list = openSignedIn(server, "wits://localhost/circles/12/approve");
        waitShown(list, "吴三");
        return list;
    }

    @Test
    public void anApprovedApplicationLeavesTheList() throws Exception {
        Activity list = approvals();
        inRow(waitShown(list, "林一"), R.id.iosbtn_pass).performClick();
        // Record 301 must leave the server first, and the idle follows, so the row's absence is
        // checked only after the list has had time to refresh.
        assertTrue(StartApp.waitFor(() -> item(server, "applications", 301) == null, 5000));
        StartApp.idle(600);
        assertNull(find(list.getWindow().getDecorView(), "林一"));

        // Tapping a row opens that applicant's detail, which shows the same text the detail test
        // finds for record 302.
        tap(waitShown(list, "周二"));
        waitShown(next(), "读过巴菲特的信");
    }

    @Test
    public void severalApplicationsAreApprovedOrRefusedAtOnce() throws Exception {
        Activity list = approvals();
        ((WitsToolBar) list.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        StartApp.idle(600);
        tap(waitShown(list, "周二"));
        StartApp.idle(600);
        tap(waitShown(list, "吴三"));
        list.findViewById(R.id.tv_approval_pass).performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "applications", 302) == null && item(server, "applications", 303) == null, 5000));
        // Only the two selected records are removed; 301, left unselected, must stay.
        assertNotNull(item(server, "applications", 301));

        StartApp.idle(600);
        tap(waitShown(list, "林一"));
        // Ignoring removes the record just as passing does, so both paths end with the record
        // gone.
        list.findViewById(R.id.tv_approval_ignore).performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "applications", 301) == null, 5000));
    }

    @Test
    public void afterABatchARowPassesItsOwnApplication() throws Exception {
        Activity list = approvals();
        WitsToolBar toolbar = list.findViewById(R.id.toolbar);
        toolbar.getActionItem(0).performClick();
        StartApp.idle(600);
        tap(waitShown(list, "林一"));
        StartApp.idle(600);
        tap(waitShown(list, "周二"));
        list.findViewById(R.id.tv_approval_pass).performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "applications", 301) == null && item(server, "applications", 302) == null, 5000));

        StartApp.idle(600);
        // Tapping the toolbar action again leaves selection, so the row's own pass button acts on
        // 303 alone.
        toolbar.getActionItem(0).performClick();
        StartApp.idle(600);
        inRow(waitShown(list, "吴三"), R.id.iosbtn_pass).performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "applications", 303) == null, 5000));
    }

    @Test
    public void anApplicationIsApprovedOnItsDetail() throws Exception {
        Activity detail = openSignedIn(server, "wits://localhost/circles/12/approves/302");
        waitShown(detail, "读过巴菲特的信");
        detail.findViewById(R.id.approval_approve).performClick();
        // Approving on the detail closes that screen and removes 302 from the server.
        assertTrue(StartApp.waitFor(detail::isFinishing, 5000));
        assertNull(item(server, "applications", 302));
    }
}
