/*
 * Opens circle 21 while signed in, taps the apply entry, and submits through the apply screen's
 * first toolbar action, checking the server's "attends" collection after each try. An empty reason
 * is refused with a toast and nothing is stored. Once a reason is typed, submitting finishes the
 * screen and stores a record carrying the reason and circle_id 21.
 */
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
import org.robolectric.shadows.ShadowToast;

import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.openSignedIn;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Applying to join a circle that asks for it: the reason written on the apply screen reaches the server; none is asked for first. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CircleApplyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void applicationReachesTheServer() throws Exception {
        Activity page = openSignedIn(server, "wits://localhost/circles/21");
        waitShown(page, "入圈申请").performClick();
        Activity apply = next();
        EditText reason = apply.findViewById(R.id.edit_reason);
        assertEquals("说说你为什么想加入", reason.getHint().toString());

        WitsToolBar toolbar = apply.findViewById(R.id.toolbar);
        toolbar.getActionItem(0).performClick();
        assertEquals("写点什么介绍一下自己吧", ShadowToast.getTextOfLatestToast());
        // The collection is still the empty JSON array, so the refused submit stored nothing.
        assertEquals("[]", server.collection("attends").trim());

        StartApp.idle(600);
        reason.setText("我是基金经理");
        toolbar.getActionItem(0).performClick();
        assertTrue(StartApp.waitFor(apply::isFinishing, 5000));

        String attends = server.collection("attends");
        // (?s) lets the dots cross line breaks, the space after the colon is optional, and \D
        // rejects a longer id. For example, "circle_id": 21, matches, while "circle_id":210 does
        // not.
        assertTrue(attends, attends.contains("我是基金经理") && attends.matches("(?s).*\"circle_id\": ?21\\D.*"));
    }
}
