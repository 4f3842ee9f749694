/*
 * Checks the orders screen against the TestServer rule's two unpaid orders and one paid order. The
 * tab helper signs in and opens the screen only on its first call in a test, switches the pager
 * and waits for an exact row count. The row helper climbs from a title to its list row so the
 * row's buttons can be clicked. The repay test fakes WeChat's reply with the open SDK's message
 * sender, so WXPayEntryActivity receives a cancelled PayResp.
 */
package com.zalnera.social.ui.order;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders, opened by its route: the unpaid and paid tabs list the server's orders; an order is
 * deleted, paid again (WeChat answers through WXPayEntryActivity that the user cancelled; the order
 * stays unpaid) and shown in detail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyOrderTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by the first tab call and reused for the rest of the test; JUnit builds a new instance
     * for each test, so it always starts null.
     */
    private MyOrderActivity activity;

    /**
     * Titles of the rows now attached to the list; rows without a title view are skipped, and rows
     * scrolled away are not counted.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    /** The orders tab (0 unpaid, 1 paid) once it shows that many orders. */
    private RecyclerView tab(int index, int orders) throws Exception {
        // Only the first call signs in and opens the screen, so a later call switches tabs on the
        // same activity.
        if (activity == null) {
            server.signIn();
            activity = (MyOrderActivity) StartApp.openLink("wits://localhost/order/myorder");
        }
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        // getData pairs each tab with its fragment; getSecond is the fragment, whose view must
        // already exist, or requireView throws.
        RecyclerView list = activity.getData().get(index).getSecond().requireView().findViewById(R.id.recyclerView);
        // Waits for an exact count, so a list still loading, or one showing extra rows, keeps
        // waitFor polling.
        waitFor(list, () -> titles(list).size() == orders);
        return list;
    }

    /** The row of the order with this title. */
    private static View row(RecyclerView list, String title) {
        View row = find(list, title);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    @Test
    public void tabsListTheOrdersOfTheServer() throws Exception {
        // Titles come in the order the server lists them: two unpaid, then one paid.
        assertEquals("[Reading annual reports, Value investing circle]", titles(tab(0, 2)).toString());
        assertEquals("[Listening to markets]", titles(tab(1, 1)).toString());
    }

    @Test
    public void aDeletedOrderLeavesTheServerAndTheList() throws Exception {
        RecyclerView unpaid = tab(0, 2);
        row(unpaid, "Reading annual reports").findViewById(R.id.item_delete_order).performClick();
        waitFor(unpaid, () -> titles(unpaid).size() == 1);
        assertEquals("[Value investing circle]", titles(unpaid).toString());
        // The deleted order's number is gone from the server's history_orders, not only from the
        // list.
        assertFalse(server.collection("history_orders").contains("20261201001"));
    }

    @Test
    public void anUnpaidOrderIsPaidAgainAndStaysUnpaidWhenWeChatAnswersCancelled() throws Exception {
        RecyclerView unpaid = tab(0, 2);
        row(unpaid, "Reading annual reports").findViewById(R.id.item_pay_order).performClick();
        // Gives the pay request time to be made before the answer arrives.
        StartApp.idle(500);

        // WeChat answers the payment in WXPayEntryActivity: cancelled by the user
        Application app = RuntimeEnvironment.getApplication();
        PayResp answer = new PayResp();
        answer.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        // toBundle writes the PayResp fields into the bundle, and the token key is added beside
        // them.
        answer.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx_stand_in";
        args.bundle = extras;
        // send records a start of WXPayEntryActivity on the shadow application instead of running
        // it.
        MMessageActV2.send(app, args);
        // The entry activity handles the answer and finishes itself straight away.
        assertTrue(StartApp.start(shadowOf(app).getNextStartedActivity()).isFinishing());
        // The toast carries the answer's code: ERR_USER_CANCEL shows as -2.
        waitFor(() -> ShadowToast.showedToast("weixin支付失败 ，错误码: -2"));
        // The first stored order is still unpaid after the cancel.
        assertEquals("unpaid", JSON.parseArray(server.collection("history_orders")).getJSONObject(0).getString("order_status"));
    }

    @Test
    public void aPaidOrderShowsItsDetail() throws Exception {
        RecyclerView paid = tab(1, 1);
        row(paid, "Listening to markets").findViewById(R.id.item_detail).performClick();
        // The detail button records a start; StartApp.start builds that screen and its views are
        // searched.
        View detail = StartApp.start(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()).getWindow().getDecorView();
        // The detail must show this order's status label, number, pay channel label and yearly
        // price.
        assertNotNull(find(detail, "已支付"));
        assertNotNull(find(detail, "20261110003"));
        assertNotNull(find(detail, "支付宝"));
        assertNotNull(find(detail, "29.90/年"));
    }
}
