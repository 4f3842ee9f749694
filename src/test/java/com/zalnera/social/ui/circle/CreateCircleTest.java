/*
 * Drives the circle creation steps and the join rule editing steps with taps and typed text, then
 * checks what the test server stored. Each step is a click followed by a 600 ms idle, so the next
 * step's views exist before they are looked up. The server is read only after the final screen
 * appears or the edit screen finishes.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.zalnera.social.ui.circle.CircleUi.openDetail;
import static com.zalnera.social.ui.circle.CircleUi.held;
import static com.zalnera.social.ui.circle.CircleUi.item;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.openSignedIn;
import static com.zalnera.social.ui.circle.CircleUi.tap;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Creating a circle, step by step from my circles' create button (type, rules, apply and welcome
 * texts, name and category), which then opens on its page; and its owner making circle 12 a paid
 * one through the join rule's steps.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreateCircleTest {

    /**
     * JUnit makes a new test instance, and with it a new TestServer rule, for each test.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Taps a view of the current step; the next step comes in with its transition. */
    private static void step(Activity create, int id) {
        create.findViewById(id).performClick();
        // The idle covers the step transition before the caller looks up the next step's views.
        StartApp.idle(600);
    }

    @Test
    public void aFreeCircleIsCreatedAndOpensOnItsPage() throws Exception {
        // The create button on my circles asks for the creation screen, and next() starts it.
        openSignedIn(server, "wits://localhost/mine/my_circle_list").findViewById(R.id.tv_create_new_circle).performClick();
        Activity create = next();
        // The choices made in these steps are what the assertions at the end read back from the
        // server.
        step(create, R.id.ll_free);
        step(create, R.id.attend_rule_user_ask);
        step(create, R.id.speak_rule_all);
        step(create, R.id.btn_next);
        ((EditText) create.findViewById(R.id.allow_apply_info_et)).setText("说说你的投资经历");
        step(create, R.id.btn_next_step);
        // waitShown finds the category label, and tap climbs to its clickable row. The label 读书 is
        // expected to be stored under the key reading.
        tap(waitShown(create, "读书"));
        ((EditText) create.findViewById(R.id.edit_circle_name)).setText("红利策略圈");
        step(create, R.id.btn_next_done);

        // The new circle's page opens next and must show its name.
        waitShown(next(), "红利策略圈");
        // The first item of circles is taken to be the one just created.
        JSONObject created = JSON.parseArray(held(server, "circles")).getJSONObject(0);
        assertEquals("红利策略圈", created.getString("name"));
        assertEquals("reading", created.getJSONObject("category").getString("key"));
        assertEquals(2, created.getJSONObject("join_rule").getIntValue("id"));
        assertEquals("说说你的投资经历", created.getString("apply_info"));
    }

    @Test
    public void theOwnerMakesTheCirclePaid() throws Exception {
        // Circle 12's detail is opened for the signed-in user, who owns it.
        Activity detail = openDetail(server, 12);
        waitShown(detail, "用户申请入圈");
        detail.findViewById(R.id.setting_circle_rule).performClick();
        Activity edit = next();
        step(edit, R.id.ll_charge);
        ((EditText) edit.findViewById(R.id.piv_month).findViewById(R.id.edt)).setText("30");
        step(edit, R.id.btn_save);
        step(edit, R.id.btn_next);
        ((EditText) edit.findViewById(R.id.welcome_et)).setText("欢迎付费成员");
        step(edit, R.id.btn_next_step);
        // The edit screen finishing marks the last step as done; only then is the server's copy of
        // circle 12 checked.
        assertTrue(StartApp.waitFor(edit::isFinishing, 5000));
        assertEquals("欢迎付费成员", item(server, "circles", 12).getString("welcome_info"));
    }
}
