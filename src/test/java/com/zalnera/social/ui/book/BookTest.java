/*
 * Runs two checks on the example data after signing in. The first opens the book list by link,
 * picks the free option from the first toolbar action's dialog, then turns the pager to page 1.
 * The second registers a pay app package, buys course 3 from its page, and reads the order back
 * from the server's "history_orders" collection.
 */
package com.zalnera.social.ui.book;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.TestServer.tap;
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Books on the example data: the book list with its price filter and the user's books; a book's
 * page, whose buy button leads to the confirm screen: the default address, the order sent with it
 * (the pay app cancels, the order stays unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theBookListFiltersByPriceAndShowsTheUsersBooks() throws Exception {
        server.signIn();
        Activity list = StartApp.openLink("wits://localhost/book/list");
        View root = list.getWindow().getDecorView();
        // Both example books must be listed before filtering, so the change checked next comes
        // from the filter alone.
        waitFor(root, () -> find(root, "Letters to shareholders") != null && find(root, "A year of letters") != null);

        ((WitsToolBar) list.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "免费");
        // After that option is picked in the dialog, only "A year of letters" may remain.
        waitFor(root, () -> find(root, "Letters to shareholders") == null && find(root, "A year of letters") != null);

        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager holds the user's books, each shown with the bought mark.
        waitFor(root, () -> find(root, "The patient reader") != null && find(root, "已购") != null);
    }

    @Test
    public void aBookIsOrderedWithTheDefaultAddressAndStaysUnpaidWhenPayIsCancelled() throws Exception {
        server.signIn();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // The package is registered before any screen opens, so the package manager already lists
        // it by the time the purchase flow starts.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        View book = StartApp.openLink("wits://localhost/courses/3").getWindow().getDecorView();
        waitFor(book, () -> find(book, "Letters to shareholders") != null && find(book, "购买") != null);
        tap(book, "购买");

        Activity confirm = StartApp.start(shadowOf(app).getNextStartedActivity());
        assertEquals(ProductConfirmActivity.class, confirm.getClass());
        View root = confirm.getWindow().getDecorView();
        // the default address, not the first one
        waitFor(root, () -> find(root, "上海市徐汇区漕溪北路1号") != null);
        // The contact line joins the name and the phone with one space.
        assertEquals("张三 13800000000", ((TextView) confirm.findViewById(R.id.tv_contact)).getText().toString());

        // Choose the Alipay option, then submit; the failure toast with code 6001 ends the flow
        // here.
        confirm.findViewById(R.id.check_button_ali_parent).performClick();
        confirm.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> ShadowToast.showedToast("alipay支付失败 ，错误码: 6001"));
        // Each field traces back to the screens: shipping_info_id 1 is the default address shown
        // above, 3011 is the specification bought, aliapp is the channel picked, and the status
        // stays unpaid after the failure.
        JSONObject order = JSON.parseArray(server.collection("history_orders")).getJSONObject(0);
        assertEquals(1, order.getIntValue("shipping_info_id"));
        assertEquals(3011, order.getJSONArray("spec_items").getJSONObject(0).getIntValue("specification_id"));
        assertEquals("aliapp", order.getString("pay_channel"));
        assertEquals("unpaid", order.getString("order_status"));
    }
}
