package com.zalnera.social.ui.circle;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;

import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.TestServer;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.circle.manage.CircleSendApplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Applying to join a circle: the reason written on the apply screen reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleApplyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(tmp, "circle");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applicationReachesTheServer() throws Exception {
        CircleDetail detail = new CircleDetail();
        detail.apply_info = "说说你为什么想加入";
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("circleId", 1).putExtra("detail", (Parcelable) detail);
        CircleSendApplyActivity activity = Robolectric.buildActivity(CircleSendApplyActivity.class, intent).setup().get();
        EditText reason = activity.findViewById(R.id.edit_reason);
        assertEquals(detail.apply_info, reason.getHint().toString());

        reason.setText("我是基金经理");
        ((WitsToolBar) activity.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        TestServer.waitFor(activity::isFinishing);

        String attends = TestServer.collection(tmp, "attends");
        assertTrue(attends, attends.contains("我是基金经理") && attends.matches("(?s).*\"circle_id\": ?1\\D.*"));
    }
}
