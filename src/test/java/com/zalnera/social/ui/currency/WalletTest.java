/*
 * Drives the wallet screens for the signed-in example user and checks what the server's transfers
 * collection receives. wallet() opens the wallet and keeps the activity in a field that withdraw()
 * then uses. withdraw() picks personal or business in the dialog fragment and starts the screen
 * the app asked for. Amounts are typed in yuan and checked as sent in fen; for example, 20.05 goes
 * out as 2005.
 */
package com.zalnera.social.ui.currency;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet, opened by its route for the signed-in example user: the balance with the income and
 * withdrawal records; a personal withdrawal (an amount of nothing is refused) and a business one
 * with its saved company details and the invoice info.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalletTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by wallet(), so wallet() must run before withdraw() in each test.
     */
    private Activity wallet;

    private View wallet() throws Exception {
        server.signIn();
        wallet = StartApp.openLink("wits://localhost/wallet");
        View root = wallet.getWindow().getDecorView();
        // Waits for the balance 123.45 and one income record together, so both requests have
        // answered.
        waitFor(root, () -> find(root, "123.45") != null && find(root, "Value investors: a year's membership") != null);
        return root;
    }

    /** Takes "withdraw" with the given choice of the dialog; the screen it opens. */
    private Activity withdraw(int choice) {
        wallet.findViewById(R.id.btn_take_now).performClick();
        // Lets the dialog fragment be added before the fragment list is searched.
        StartApp.idle(200);
        View dialog = null;
        // The last DialogFragment among the activity's fragments is taken as the choice dialog,
        // and its view holds the choices.
        for (Fragment f : ((FragmentActivity) wallet).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = f.getView();
        }
        dialog.findViewById(choice).performClick();
        // Confirming with sureBtn makes the app ask for the matching screen, which is then started
        // as Android would.
        dialog.findViewById(R.id.sureBtn).performClick();
        return StartApp.start(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theWalletShowsTheBalanceAndTheRecords() throws Exception {
        View root = wallet();
        // The monthly income total comes from the example records.
        assertNotNull(find(root, "本月累计收入￥99.00"));
        ((ViewPager) wallet.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 lists the withdrawals: one to Alipay, and the monthly withdrawn total of ￥50.00.
        waitFor(root, () -> find(root, "提现到支付宝") != null && find(root, "本月累计提现￥50.00") != null);
    }

    @Test
    public void aPersonalWithdrawalIsSent() throws Exception {
        wallet();
        Activity transfer = withdraw(R.id.radioPersonal);
        assertEquals(TransferActivity.class, transfer.getClass());
        // The transfer screen shows the same balance that can be withdrawn.
        assertNotNull(find(transfer.getWindow().getDecorView(), "123.45"));
        ((EditText) transfer.findViewById(R.id.edit_amount)).setText("0");
        StartApp.idle(1000); // a tap, not a double tap
        transfer.findViewById(R.id.btn_transfer).performClick();
        // An amount of 0 is refused with a dialog that states the 20.00 yuan minimum.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现金额需大于20.00元"));

        ((EditText) transfer.findViewById(R.id.edit_amount)).setText("50");
        StartApp.idle(1000);
        transfer.findViewById(R.id.btn_transfer).performClick();
        View root = transfer.getWindow().getDecorView();
        waitFor(root, () -> find(root, "提现成功") != null);
        // Whitespace is stripped so the stored JSON matches the compact fragments whatever its
        // formatting.
        String sent = server.collection("transfers").replaceAll("\\s", "");
        // 50 yuan must be sent as 5000 fen to an Alipay account.
        assertTrue(sent, sent.contains("\"amount\":5000") && sent.contains("\"account_type\":\"alipay\""));
    }

    @Test
    public void aWithdrawalInYuanAndFenSendsEveryFen() throws Exception {
        wallet();
        Activity transfer = withdraw(R.id.radioPersonal);
        ((EditText) transfer.findViewById(R.id.edit_amount)).setText("20.05");
        StartApp.idle(1000);
        transfer.findViewById(R.id.btn_transfer).performClick();
        View root = transfer.getWindow().getDecorView();
        waitFor(root, () -> find(root, "提现成功") != null);
        String sent = server.collection("transfers").replaceAll("\\s", "");
        // In double arithmetic 20.05 × 100 is 2004.9999…, which truncation would turn into 2004.
        // The test requires exactly 2005.
        assertTrue(sent, sent.contains("\"amount\":2005"));
    }

    @Test
    public void aBusinessWithdrawalSendsTheSavedCompanyAndShowsTheInvoiceInfo() throws Exception {
        wallet();
        Activity income = withdraw(R.id.radioEnterprise);
        assertEquals(IncomeActivity.class, income.getClass());
        View root = income.getWindow().getDecorView();
        // The saved company's English name appearing shows that the stored details have loaded.
        waitFor(() -> "Wen Hao Research Ltd".equals(((TextView) income.findViewById(R.id.incomeEnName)).getText().toString()));
        // the invoice row opens only once its own request has answered
        waitFor(() -> find(root, "示例科技有限公司") != null);
        income.findViewById(R.id.invoiceInfo).performClick();
        // The invoice screen is read from the income activity's own shadow and must show the saved
        // invoice name.
        Activity invoice = StartApp.start(shadowOf(income).getNextStartedActivity());
        assertNotNull(find(invoice.getWindow().getDecorView(), "开票名称：示例科技有限公司"));

        // only whole yuan: an amount with fen is refused, not a crash
        ((EditText) income.findViewById(R.id.incomeAmount)).setText("25.5");
        income.findViewById(R.id.submitBtn).performClick();
        // The refusal reuses the minimum amount dialog.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现金额需大于20.00元"));

        ((EditText) income.findViewById(R.id.incomeAmount)).setText("30");
        income.findViewById(R.id.submitBtn).performClick();
        // A whole amount of 30 is accepted: the screen closes and a toast reads pending.
        waitFor(income::isFinishing);
        assertEquals("pending", ShadowToast.getTextOfLatestToast());
        String sent = server.collection("transfers").replaceAll("\\s", "");
        // 30 yuan is sent as 3000 fen together with the company name. Stripping whitespace also
        // removes the spaces inside the name, which is why it is checked in joined form.
        assertTrue(sent, sent.contains("\"amount\":3000") && sent.contains("\"company_name\":\"WenHaoResearchLtd\""));
    }
}
