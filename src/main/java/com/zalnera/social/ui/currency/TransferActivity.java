/*
 * Screen for withdrawing balance to Alipay. Intent extras supply the bound Alipay user id and
 * today's transferable balance in cents; with no user id, an authorization section is shown. That
 * section's button asks LoginPresenter for info, showInfo runs the Alipay authorize flow, and the
 * returned auth_code is used to log in. Typing an amount enables the withdraw button, which
 * converts yuan to cents and submits through IncomeTransferPresenter; onTransferSubmitted then
 * swaps the form for TransferStatusView. A successful binding and a submitted transfer both post
 * message code 512, which IncomeTransferFragment subscribes to in order to reload its list.
 */
package com.zalnera.social.ui.currency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.android.third.share.core.ShareRegistry;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.social.bean.currency.WitsTransfer;

import java.util.Map;

import unnamed.AppInstallChecker;
import unnamed.ClickGuard;
import unnamed.DensityUtil;
import com.zalnera.social.util.DialogUtil;
import unnamed.LoginPresenter;
import unnamed.ShareKeyConfigurator;
import unnamed.ShareListener;
import unnamed.IncomeTransferPresenter;

public class TransferActivity extends WitsActivity
        implements LoginPresenter.LoginView, IncomeTransferPresenter.TransferCallback {
  private CardView transferCard;
  private LinearLayout authLayout;
  private TransferStatusView statusView;
  private WitsIOSButton transferButton;
  private WitsToolBar toolbar;
  private Button authButton;
  private EditText amountEdit;
  private TextView todayBalanceText, ruleText;
  private ProgressBar progressBar;
  private LoginPresenter authPresenter;
  private IncomeTransferPresenter transferPresenter;

  /**
   * Set from the intent in handleNewIntent and set again after a successful login; the withdraw
   * click checks it first.
   */
  private boolean alipayBound;
  private String alipayUserId;
  /**
   * Today's transferable balance in cents, used here only for display.
   */
  private int todayTransferable;


  /**
   * Keeps the enabled state and the stroke and text colors in step: blue when enabled, grey when
   * disabled.
   */
  private void updateTransferButton(boolean enable) {
    transferButton.setStrokeColorInt(enable ? 0xff4d70ff : 0xff777777);
    transferButton.setTextColor(enable ? 0xff4d70ff : 0xff777777);
    transferButton.setEnabled(enable);
  }

  @Override
  protected void initData() {
    toolbar = findViewById(R.id.toolbar);
    toolbar.setToolbarTitle(this, "");
    amountEdit = findViewById(com.zalnera.social.R.id.edit_amount);
    amountEdit.addTextChangedListener(amountWatcher);
    authLayout = findViewById(com.zalnera.social.R.id.layout_auth_alipay);
    authButton = findViewById(com.zalnera.social.R.id.btn_auth_alipay);
    // ClickGuard drops rapid repeat taps, and the Alipay app must be installed before
    // authorization starts.
    authButton.setOnClickListener(view -> {
      if (ClickGuard.isFastClick()) return;
      if (!AppInstallChecker.isInstalled(this, "com.eg.android.AlipayGphone")) {
        DialogUtil.showAccountPermissionDialog(this, "请检查您的支付宝app是否安装", null);
        return;
      }
      // The result of this request arrives in showInfo.
      authPresenter.fetchUserInfo();
    });
    toolbar.setAction(new String[] { "提升额度" });
    // The toolbar has a single action, so the clicked position is ignored and every click submits
    // an application.
    toolbar.setOptionItemClickListener((view, position) -> transferPresenter.submitApplication());

    transferCard = findViewById(com.zalnera.social.R.id.card_transfer);
    transferButton = findViewById(com.zalnera.social.R.id.btn_transfer);
    transferButton.setOnClickListener(view -> {
      if (ClickGuard.isFastClick()) return;
      if (!alipayBound) {
        DialogUtil.showAccountPermissionDialog(this, "提现需要支付宝授权绑定！", null);
        return;
      }
      try {
        String amountText = amountEdit.getText().toString();
        // Empty input counts as 0. Text that does not parse throws NumberFormatException, which
        // the catch below swallows, so the click does nothing.
        float amount = Float.valueOf(TextUtils.isEmpty(amountText) ? 0 : Float.parseFloat(amountText));
        // Only an amount of exactly zero is stopped here; any other parsed value is submitted.
        if (amount == 0) {
          DialogUtil.showAccountPermissionDialog(this, "提现金额需大于20.00元", null);
          return;
        }
        DensityUtil.hideSoftInput(this);
        WitsTransfer.Transfer info = new WitsTransfer.Transfer();
        // Converts yuan to integer cents by rounding, so 20.5 becomes 2050.
        info.amount = Math.round(amount * 100);
        info.account_type = "alipay";

        // The status view gets the amount in cents now, so it is ready when the result shows. The
        // button stays disabled and the progress bar visible until onTransferSubmitted, apiError
        // or error runs.
        statusView.setAmount(info.amount);
        transferButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        transferPresenter.submitTransfer(info);
      } catch (Exception ignored) {
      }
    });
    // progressBar is looked up after the click listener is created, which works because the
    // listener only reads it when a later click happens.
    progressBar = findViewById(com.zalnera.social.R.id.progressbar);
    ruleText = findViewById(com.zalnera.social.R.id.tv_transfer_rule);
    LinkBuilder.on(ruleText)
            .addLink(new LinkSpan("20.00").setTextColor(0xff4d70ff).setUnderlined(false).setBold(true))
            .build();

    todayBalanceText = findViewById(com.zalnera.social.R.id.txt_today_tranfer_balance);
    statusView = findViewById(com.zalnera.social.R.id.transfer_status_view);
    statusView.setExitTransfer(view -> finish());
    // The button starts disabled until the amount field has text.
    updateTransferButton(false);
    // handleNewIntent uses authLayout and todayBalanceText, so it must run after both are found
    // above.
    handleNewIntent(getIntent());

    // The presenters are created after the listeners that use them; those listeners only read the
    // presenters on later clicks.
    transferPresenter = new IncomeTransferPresenter(this);
    authPresenter = new LoginPresenter(this);
  }

  @Override
  public int getContentViewRes() {
    return com.zalnera.social.R.layout.activity_wallet_transfer;
  }

  TextWatcher amountWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Any non-empty text enables the button; what the text contains is checked only on click.
      updateTransferButton(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  @Override
  public void showInfo(String result) {
    // The result string configures the Alipay keys before authorization starts.
    ShareKeyConfigurator.initAlipay(result);
    ShareRegistry.authorize(this, SocializeMedia.ALIPAY, new ShareListener() {
      @Override
      public void onComplete(SocializeMedia media, int requestCode, Map<String, String> map) {
        Logger.debug(JSON.toJSONString(map));
        // Login only proceeds when a non-empty auth_code comes back; onError and onCancel do
        // nothing.
        if (map != null && !TextUtils.isEmpty(map.get("auth_code"))) {
          authPresenter.loginWithCode(map.get("auth_code"));
        }
      }

      @Override
      public void onError(SocializeMedia media, int requestCode, Throwable e) {

      }

      @Override
      public void onCancel() {

      }
    });
  }

  @Override
  public void onLoginResult(boolean result) {
    if (!result) {
      DialogUtil.showAccountPermissionDialog(this, "支付宝绑定失败", null);
      return;
    }
    DialogUtil.showAccountPermissionDialog(this, "恭喜您，支付宝授权绑定成功！", null);
    // result is true at this point, so the account now counts as bound and the authorization
    // section is hidden.
    alipayBound = result;
    authLayout.setVisibility(View.GONE);
    // Code 512 makes IncomeTransferFragment reset its cursor and reload.
    MessageCenter.getInstance().post(512, null);
  }

  @Override
  public void onTransferSubmitted(String status) {
    transferCard.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    statusView.setVisibility(View.VISIBLE);
    // Hides the form and the progress bar, then shows the outcome in the status view.
    statusView.setTransferStatus(status);
    MessageCenter.getInstance().post(512, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // finish() only asks for the activity to close, so super.onCreate still runs afterwards as the
    // framework requires.
    if (!AccountHelper.isSignedIn()) {
      finish();
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    if (!AccountHelper.isSignedIn()) {
      finish();
    }
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both presenters are detached after the superclass teardown.
    authPresenter.detach();
    transferPresenter.detach();
  }

  @Override
  public boolean apiError(int code, String errorMsg) {
    // Restores the button and hides the progress bar so the user can retry; the base class still
    // handles the error itself.
    transferButton.setEnabled(true);
    progressBar.setVisibility(View.GONE);
    return super.apiError(code, errorMsg);
  }

  @Override
  public boolean error(Throwable e) {
    transferButton.setEnabled(true);
    progressBar.setVisibility(View.GONE);
    return super.error(e);
  }

  @Override
  protected void handleNewIntent(Intent intent) {
    super.handleNewIntent(intent);
    // A missing extra gives null, which counts as not bound, so the authorization section is
    // shown.
    alipayUserId = intent.getStringExtra("alipay_user_id");
    alipayBound = !TextUtils.isEmpty(alipayUserId);
    authLayout.setVisibility(alipayBound ? View.GONE : View.VISIBLE);
    todayTransferable = intent.getIntExtra("today_transferable_balance", 0);
    // Converts cents to yuan, so 5000 is shown as "¥\t50.00".
    todayBalanceText.setText("¥\t" + String.format("%.2f", todayTransferable / 100f));
  }

  @Override
  public boolean supportSlideBack() {
    // Returns false to the base activity's slide-back support check.
    return false;
  }
}
