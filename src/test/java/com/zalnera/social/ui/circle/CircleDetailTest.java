/*
 * Covers circle detail, reached through openDetail, for circle 12 as its owner and circle 14 as a
 * member. Each action on a detail row is checked against the server. Pushes are checked through
 * allow_push, the rule through push_role, the info editor through name and category, the invite
 * screen through the held "invites" data, and quitting through is_joined. The share card title and
 * the exit button must also lie within 1920 px of the window's top.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.zalnera.social.ui.circle.CircleUi.openDetail;
import static com.zalnera.social.ui.circle.CircleUi.held;
import static com.zalnera.social.ui.circle.CircleUi.item;
import static com.zalnera.social.ui.circle.CircleUi.next;
import static com.zalnera.social.ui.circle.CircleUi.tap;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Circle detail, opened from the circle page's toolbar: the owner turns pushes off, picks the push
 * rule and renames the circle, shows the circle's share card, invites through a shared link; a
 * member sees their name in the circle and quits.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CircleDetailTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theOwnerSetsPushAndPushRuleAndEditsTheInfo() throws Exception {
        Activity detail = openDetail(server, 12);
        waitShown(detail, "用户申请入圈");
        // each row says what it sets
        waitShown(detail, "接收圈子推送");
        detail.findViewById(R.id.push_switch).performClick();
        // Clicking the switch once turns pushes off, so allow_push must become false.
        assertTrue(StartApp.waitFor(() -> !item(server, "circles", 12).getBooleanValue("allow_push"), 5000));

        detail.findViewById(R.id.setting_circle_push_rule).performClick();
        // Picking this rule on the next screen must store push_role 2.
        waitShown(next(), "推送圈主、嘉宾、管理员的话题").performClick();
        assertTrue(StartApp.waitFor(() -> item(server, "circles", 12).getIntValue("push_role") == 2, 5000));

        detail.findViewById(R.id.setting_circle_info).performClick();
        Activity edit = next();
        ((EditText) edit.findViewById(R.id.edit_circle_name)).setText("价值投资研究圈");
        edit.findViewById(R.id.btn_next_done).performClick();
        assertTrue(StartApp.waitFor(() -> edit.isFinishing(), 5000));
        assertEquals("价值投资研究圈", item(server, "circles", 12).getString("name"));
        // Only the name is changed, and the category key must stay invest, so saving keeps the
        // fields the editor was not asked to change.
        assertEquals("invest", item(server, "circles", 12).getJSONObject("category").getString("key"));
    }

    @Test
    public void theShareCardShowsTheCircleOnTheScreen() throws Exception {
        Activity detail = openDetail(server, 12);
        waitShown(detail, "用户申请入圈");
        detail.findViewById(R.id.setting_circle_share).performClick();
        Activity share = next();
        View title = waitShown(share, "价值投资圈");
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // The title must start below the window's top edge and end at or above 1920 px. For
        // example, a 60 px title at 1800 passes, while one at 1900 fails.
        assertTrue("the card's title is at " + at[1] + " px", at[1] > 0 && at[1] + title.getHeight() <= 1920);
        waitShown(share, "一起研究好公司");
    }

    @Test
    public void theOwnerInvitesThroughASharedLink() throws Exception {
        Activity detail = openDetail(server, 12);
        waitShown(detail, "邀请入圈").performClick();
        Activity invite = next();
        ((EditText) invite.findViewById(R.id.pay_money_et)).setText("0");
        ((EditText) invite.findViewById(R.id.invite_num_et)).setText("10");
        invite.findViewById(R.id.expired_date_tv).performClick();
        StartApp.idle(600);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        // Calendar.add rolls over month and year ends, and Calendar.MONTH is zero-based like the
        // picker's month, so the date set is exactly seven days ahead.
        picker.updateDate(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(600);
        invite.findViewById(R.id.generated_share_link_tv).performClick();
        StartApp.idle(600);
        // Sharing to WeChat from the link dialog sends the invite, and the wait looks for the
        // quota key in the held data.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_share_wechat).performClick();
        assertTrue(StartApp.waitFor(() -> held(server, "invites").contains("\"quota\""), 5000));
        JSONObject sent = JSON.parseArray(held(server, "invites")).getJSONObject(0);
        assertEquals(12, sent.getIntValue("circle_id"));
        assertEquals(10, sent.getIntValue("quota"));
        assertEquals(0, sent.getIntValue("price"));
    }

    @Test
    public void aMemberQuits() throws Exception {
        Activity detail = openDetail(server, 14);
        waitShown(detail, "自由入圈");
        // the member's name in this circle (the user's info asked for with the circle's id)
        assertTrue(StartApp.waitFor(() -> TestServer.find(detail.findViewById(R.id.setting_circle_nickname), "Wen Hao") != null, 5000));
        // the exit button is reached by scrolling the page
        View exit = waitShown(detail, "退出圈子");
        ((ScrollView) exit.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        StartApp.idle(600);
        int[] at = new int[2];
        exit.getLocationInWindow(at);
        // The button is reached by scrolling two parents up, which the cast expects to be a
        // ScrollView. Only the bottom edge is checked: after scrolling, the button must end at or
        // above 1920 px.
        assertTrue("the exit button is at " + at[1] + " px", at[1] + exit.getHeight() <= 1920);
        tap(exit);
        StartApp.idle(600);
        // Quitting asks for confirmation in a dialog. Its OK button must close the detail and
        // clear is_joined on circle 14.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(StartApp.waitFor(() -> detail.isFinishing(), 5000));
        assertEquals(false, item(server, "circles", 14).getBoolean("is_joined"));
    }
}
