/*
 * Binds a phone number to the account in two steps. sendVerifyCode validates the number, starts a
 * 60 s countdown on the send button and asks the presenter to send a code. submitBind then
 * validates the number and the code, disables both buttons and asks the presenter to bind. The
 * presenter answers through the AccountBindView callbacks: success stores the number in
 * AccountHelper and finishes with RESULT_OK, while error and apiError re-enable the buttons so the
 * user can retry.
 */
package com.zalnera.social.ui.profile.setting;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.ui.sign.TelCountryCodeSelector;

import unnamed.AccountBindPresenter;
import unnamed.BaseMvpActivity;
import unnamed.ClickGuard;
import unnamed.DensityUtil;
import unnamed.HashUtils;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

public class ProfileMobileBindActivity extends BaseMvpActivity<AccountBindPresenter>
        implements AccountBindPresenter.AccountBindView, View.OnClickListener {

    public static final String REDIRECT_KEY = "redirect";

    private Button submitButton;
    private Button sendCodeButton;

    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView countryIcon;
    private TextView countryCodeText;

    private WitsToolBar toolbar;

    /**
     * Position of the chosen entry in TelCountryCodeSelector. It is passed back in so the selector
     * reopens on the same entry.
     */
    private int countryCodeIndex;

    private String redirect;

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_profile_mobile_bind;
    }

    private boolean counting;
    /**
     * Countdown of 60 s with one-second ticks. Each tick shows the whole seconds left and makes
     * the send button unclickable, and onFinish restores the button's label and clickability. For
     * example, 42500 ms left shows "42s", because integer division truncates.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onFinish() {
            ProfileMobileBindActivity.this.sendCodeButton.setClickable(true);
            counting = false;
            ProfileMobileBindActivity.this.sendCodeButton.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ProfileMobileBindActivity.this.sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            ProfileMobileBindActivity.this.sendCodeButton.setClickable(false);
        }
    };

    @Override
    protected void initData() {
        submitButton = (Button) this.findViewById(R.id.btn_submit);
        sendCodeButton = (Button) this.findViewById(R.id.btn_send_code);
        codeEdit = (EditText) this.findViewById(R.id.edit_code);
        countryIcon = (ImageView) this.findViewById(R.id.img_country_code);
        countryCodeText = (TextView) this.findViewById(R.id.tv_country_code);
        phoneEdit = (EditText) this.findViewById(R.id.edit_phone_number);
        toolbar = (WitsToolBar) this.findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "返回");
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);

        submitButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        countryIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // Returning false leaves the Done action unconsumed, so the default editor handling still
        // runs after submitBind.
        codeEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitBind();
            }
            return false;
        });

        showKeyboardDelayed();

        redirect = getIntent().getStringExtra(REDIRECT_KEY);
    }

    public void disableButtons() {
        submitButton.setClickable(false);
        sendCodeButton.setClickable(false);
    }

    public void showKeyboardDelayed() {
        // new Handler() binds to the calling thread's looper, so the keyboard is requested on that
        // thread 300 ms after initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DensityUtil.showSoftInput(ProfileMobileBindActivity.this.phoneEdit);
            }
        }, 300);
    }

    public void enableButtons() {
        submitButton.setClickable(true);
        sendCodeButton.setClickable(true);
    }

    private boolean isChinaCode(String code) {
        return code.equals("+86");
    }

    @Override
    public void onBindSuccess(int bindType) {
        switch (bindType) {
            case 1:
                // Stores the number as typed and trimmed, without the country code that was sent
                // with bindMobile; ProfileEditActivity reads this key in refreshPhoneItem when it
                // resumes. Type 2 changes nothing here but still shows the toast and finishes.
                AccountHelper.setUserData("MOBILE", phoneEdit.getText().toString().trim());
                break;
            case 2:
                break;
        }

        ToastUtil.show("绑定成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUnbindSuccess(String platform) {

    }

    /**
     * Only "+86" gets a length rule, and under it the number must be exactly 11 characters. Any
     * other code accepts any non-empty text, so a 10-digit number fails under "+86" but passes
     * under another code.
     */
    private boolean validateInputs(String phoneNumber, String code) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show("手机号不能为空");
            return false;
        }

        if (isChinaCode(code) && phoneNumber.length() != 11) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }

        return true;
    }

    private void sendVerifyCode() {
        String phoneNumber = phoneEdit.getText().toString();
        String code = countryCodeText.getText().toString();
        if (!validateInputs(phoneNumber, code)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show("请检查您的网络连接是否正常");
            return;
        }
        if (!counting) {
            codeEdit.requestFocus();
            countDownTimer.start();
            // The country code is joined directly to the number, and HashUtils.signWithDefaultKey
            // is applied to that same joined string. The countdown starts before the request and
            // is not stopped if the request fails.
            presenter.sendVerifyCode(code + phoneNumber, HashUtils.signWithDefaultKey(code + phoneNumber));
        }
    }

    private void submitBind() {
        String phoneNumber = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String countryCode = countryCodeText.getText().toString();
        if (!validateInputs(phoneNumber, countryCode)) {
            return;
        }

        // A code shorter than six characters is rejected. Longer input is accepted and sent as
        // typed.
        if (TextUtils.isEmpty(code)
                || code.length() < 6) {
            ToastUtil.show("请输入正确的验证码");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show("请检查您的网络连接是否正常");
            return;
        }

        // The buttons stay disabled until a callback answers: error and apiError re-enable them,
        // and success finishes the activity.
        disableButtons();

        presenter.bindMobile(countryCode + phoneNumber, code);
    }

    @Override
    public void onClick(View v) {

        // ClickGuard.isRepeatedClick is checked before the switch, so it covers every view routed
        // here.
        if (ClickGuard.isRepeatedClick()) return;

        switch (v.getId()) {
            case R.id.tv_country_code:
            case R.id.img_country_code:
                TelCountryCodeSelector selector = new TelCountryCodeSelector(this);
                selector.setCurrent(countryCodeIndex);
                selector.setCountyCodeListener((index, code) -> {
                    countryCodeText.setText(code);
                    countryCodeIndex = index;
                });
                selector.show(this);
                break;
            case R.id.btn_submit:
                submitBind();
                break;

            case R.id.btn_send_code:
                sendVerifyCode();
                break;
        }
    }

    @Override
    public void onAvatarUpdated(String avatarUrl) {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        phoneEdit.setText("");
        codeEdit.setText("");
        DensityUtil.hideSoftInput(this);
        sendCodeButton.setClickable(true);
        // Cancelling the countdown stops further onTick and onFinish calls from touching the send
        // button after destroy.
        countDownTimer.cancel();
        sendCodeButton.setText("获取验证码");
    }


    @Override
    public AccountBindPresenter createPresenter() {
        return new AccountBindPresenter(this);
    }

    @Override
    public void onVerifyResult(boolean sendResult, String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onBackPressed() {
        // disable back event
    }

    @Override
    public boolean error(Throwable e) {
        enableButtons();
        return super.error(e);
    }

    @Override
    public boolean apiError(int errorCode, String message) {
        enableButtons();
        return super.apiError(errorCode, message);
    }
}
