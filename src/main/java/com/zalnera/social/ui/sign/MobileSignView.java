/*
 * Phone-number sign-in form. The user picks a calling code from a bottom-sheet selector, types a
 * number, requests a verification code and then submits it. Both the request and the submit
 * validate the number with PhoneNumberValidator and check the network. Each then passes the
 * country code joined to the number to the OnMobileSignListener. Requesting a code starts a
 * 60-second countdown on the send button. Submitting disables both buttons until the host calls
 * enableButtons. The context must be an AppCompatActivity.
 */
package com.zalnera.social.ui.sign;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;
import com.qualeno.robin.Router;

import unnamed.ClickGuard;
import unnamed.DensityUtil;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

public class MobileSignView extends LinearLayout implements View.OnClickListener {

    private Button submitButton;
    private Button sendCodeButton;
    private EditText codeEditText;
    private ImageView countryImage;
    private TextView countryCodeView;
    private EditText phoneEditText;
    private TextView agreementView;

    private MobileSignParentView.OnMobileSignListener listener;

    /**
     * Index of the chosen entry in the selector's list, kept so the next selector opens with that
     * row marked. Starts at 0.
     */
    private int countryCodeIndex;
    private AppCompatActivity activity;

    /**
     * Cleared when the countdown finishes. getSignCode starts a countdown and sends a request only
     * while this is false.
     */
    private boolean counting;
    /**
     * Runs 60 s and ticks every second. For example, with 42500 ms left the button reads "42s".
     * Every tick also keeps the button unclickable.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            sendCodeButton.setClickable(false);
        }

        public void onFinish() {
            sendCodeButton.setClickable(true);
            counting = false;
            // Restores the button's idle label once the countdown ends, the same label that reset
            // sets.
            sendCodeButton.setText("获取验证码");
        }
    };
    private TextView passwordLoginView;


    public MobileSignView(Context context) {
        this(context, null);
    }


    public MobileSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_mobile_sign_in, this);
        // The cast fails unless the context is an AppCompatActivity. The activity is needed for
        // the selector dialog, the network checks and hiding the keyboard.
        activity = (AppCompatActivity) context;
        submitButton = (Button) findViewById(R.id.btn_submit);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        codeEditText = (EditText) findViewById(R.id.et_code);
        countryImage = (ImageView) findViewById(R.id.iv_country);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        phoneEditText = (EditText) findViewById(R.id.et_tel_number);
        agreementView = (TextView) findViewById(R.id.tv_user_agreement);

        // Turns the agreement title inside agreementView's text into a coloured link without
        // underline. Tapping it opens the user-agreement page through Router.
        LinkBuilder.on(agreementView).addLink(new LinkSpan("《示例社区用户协议》").setUnderlined(false)
                .setOnClickListener((LinkSpan.OnLinkClickListener) link ->
                        Router.open(getContext(), "/policy/user-agreement?title=用户协议"))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_lightishBlue))
        ).build();
        submitButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        countryImage.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // The keyboard's done action in the code field submits just like the button, but without
        // the double-click guard. Returning false keeps the default editor handling.
        codeEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit();
            }
            return false;
        });

        passwordLoginView = (TextView) findViewById(R.id.login_by_password);
        passwordLoginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as a fast double click are ignored for every control in
        // this view.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;

            case R.id.iv_country:
            case R.id.tv_country_code:
                // A new selector, which reloads the code list, is built on each tap. The saved
                // index re-marks the previous choice, and picking a row copies its code into
                // countryCodeView and saves its index.
                TelCountryCodeSelector selector = new TelCountryCodeSelector(activity);
                selector.setCurrent(countryCodeIndex);
                selector.setCountyCodeListener((index, code) -> {
                    countryCodeView.setText(code);
                    countryCodeIndex = index;
                });
                selector.show(activity);
                break;

            case R.id.btn_send_code:
                getSignCode();
                break;
            case R.id.login_by_password:
                listener.switchToPasswordLogin(true);
                break;
        }
    }

    private void submit() {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        String countryCode = countryCodeView.getText().toString();
        // The validator shows its own toast when it fails, so this only returns.
        if (!PhoneNumberValidator.validate(phone, countryCode)) return;
        // Codes shorter than six characters are rejected, and longer ones pass. For example,
        // "12345" fails, while "1234567" is sent unchanged.
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            ToastUtil.show("请输入正确的验证码");
            return;
        }
        if (!NetworkUtil.isConnected(activity)) {
            ToastUtil.show("请检查您的网络连接是否正常");
            return;
        }
        // Both buttons become unclickable before the listener call, so a second tap cannot send
        // twice. Submit stays unclickable until enableButtons.
        disableButtons();
        // The country code and number are joined without a separator. For example, "+86" and
        // "12345678901" give "+8612345678901".
        SignData data = SignData.signData(countryCode + phone, code, "mobile");
        // Read into a local, so the null check and the call use the same listener.
        MobileSignParentView.OnMobileSignListener listener = this.listener;
        if (listener != null) {
            listener.onSignIn(data);
        }
    }

    private void getSignCode() {
        String number = phoneEditText.getText().toString();
        String countryCode = countryCodeView.getText().toString();
        if (!PhoneNumberValidator.validate(number, countryCode)) return;
        if (!NetworkUtil.isConnected(activity)) {
            ToastUtil.show("请检查您的网络连接是否正常");
            return;
        }
        // The field gets focus and the timer starts before the listener is told to request the
        // code.
        if (!counting) {
            codeEditText.requestFocus();
            countDownTimer.start();
            if (listener != null) {
                listener.onRequestCode(countryCode + number);
            }
        }
    }

    /**
     * Clears both fields, hides the keyboard, stops the countdown and restores the send button.
     * The submit button's state and the chosen country code are left as they are.
     */
    public void reset() {
        phoneEditText.setText("");
        codeEditText.setText("");
        DensityUtil.hideSoftInput(activity);
        sendCodeButton.setClickable(true);
        countDownTimer.cancel();
        sendCodeButton.setText("获取验证码");
    }

    public void setMobileSignListener(MobileSignParentView.OnMobileSignListener listener) {
        this.listener = listener;
    }

    public void focusPhoneInput() {
        DensityUtil.showSoftInput(phoneEditText);
    }

    public void disableButtons() {
        submitButton.setClickable(false);
        sendCodeButton.setClickable(false);
    }

    public void enableButtons() {
        submitButton.setClickable(true);
        sendCodeButton.setClickable(true);
    }
}
