/*
 * Opens circle pages by link while signed in, one circle per case: 12 as a member, 13 as a visitor
 * to a free circle, 23 as a paid circle and 22 as an expired membership. Joining is checked
 * through the server's "attends" collection. It holds the circle for a free join, and the sku and
 * pay channel for a paid one.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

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

import static com.zalnera.social.ui.circle.CircleUi.held;
import static com.zalnera.social.ui.circle.CircleUi.openSignedIn;
import static com.zalnera.social.ui.circle.CircleUi.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The circle page (wits://localhost/circles/ID): a member's topics and Q&amp;A; a visitor's intro and
 * joining a free circle; the pay dialog of a paid circle and its renewal once the membership ran out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CirclePageTest {

    @Rule
    public TestServer server = new TestServer();

    private Activity page(int circleId) throws Exception {
        return openSignedIn(server, "wits://localhost/circles/" + circleId);
    }

    @Test
    public void aMemberReadsTheTopicsAndTheQuestionsAndAnswers() throws Exception {
        Activity page = page(12);
        waitShown(page, "茅台的护城河在哪里？");
        ViewPager tabs = page.findViewById(R.id.viewpager);
        // The third tab's text is searched in the view of the fragment the adapter returns for
        // index 2.
        tabs.setCurrentItem(2);
        waitShown(((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(2).getView(), "估值先看哪个指标？");
    }

    @Test
    public void aVisitorReadsTheIntroAndJoinsAFreeCircle() throws Exception {
        Activity page = page(13);
        waitShown(page, "定投与指数");
        waitShown(page, "加入圈子").performClick();
        // A dialog appearing marks the join as done, and the first attends record must name circle
        // 13.
        assertTrue(StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
        JSONObject attend = JSON.parseArray(server.collection("attends")).getJSONObject(0);
        assertEquals(13, attend.getIntValue("circle_id"));
    }

    @Test
    public void aPaidCircleIsPaidForAndRenewed() throws Exception {
        Activity page = page(23);
        waitShown(page, "¥19.9元起加入圈子").performClick();
        StartApp.idle(500);
        // The pay dialog lists the one-month price that matches the button's starting price.
        waitShown(ShadowDialog.getLatestDialog().getOwnerActivity(), "¥19.9 / 1个月");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alipay).performClick();
        assertTrue(StartApp.waitFor(() -> held(server, "attends").contains("aliapp"), 5000));
        JSONObject order = JSON.parseArray(server.collection("attends")).getJSONObject(0);
        // The stored order must carry sku_id 231 along with the aliapp channel the wait looked
        // for.
        assertEquals(231, order.getIntValue("sku_id"));

        // Circle 22 is opened in the same test, and its renew button must bring up a dialog that
        // is showing.
        Activity expired = StartApp.openLink("wits://localhost/circles/22");
        StartApp.idle(600);
        waitShown(expired, "续费").performClick();
        StartApp.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
