/*
 * Runs the sign-in, password and mobile-binding flows end to end. route opens a screen through the
 * Router and next takes whatever the app started; other test classes reuse both of them to reach
 * screens. type and tap fill and press form views, sendWithCode plays a whole SMS form, step and
 * setPassword walk the three-step password screen, and password reads the result back from the
 * server's users collection. signInWithoutMobile and serverAnswers set up state without the
 * server: an account with a token but no mobile, and a refused reply pushed through the app's own
 * request pipeline. The tests then wait on the account state, the stored data or the next started
 * activity.
 */
package com.zalnera.social.ui.sign;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualeno.robin.Router;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.MainTabActivity;
import com.zalnera.social.ui.profile.setting.ProfileEditActivity;
import com.zalnera.social.ui.profile.setting.ProfileMobileBindActivity;
import com.zalnera.social.ui.setting.WitsSettingActivity;
import com.zalnera.social.ui.sign.bind.ThirdPartyBindMobileActivity;
import com.zalnera.social.ui.sign.forgetPwd.ForgetPwdPasswordFragment;
import com.zalnera.social.ui.sign.forgetPwd.ForgetPwdPhoneFragment;
import com.zalnera.social.ui.sign.forgetPwd.ForgetPwdVerifyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import unnamed.PreferenceStore;
import unnamed.RequestTransformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in and binding a mobile against the server stand-in (the password form is StartTest's):
 * the SMS code, WeChat when it is not installed, a forgotten or changed password, a mobile bound
 * after a third-party sign-in, from the profile editor or on the server's 67107; the prompts of a
 * sign-in the server asks for (50008) and of the warning route.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest {

    @Rule
    public TestServer server = new TestServer();

    public static Activity route(String uri) {
        // Asserting the result makes a uri that Router.open does not accept fail here, rather than
        // later as a missing activity in next().
        assertTrue(Router.open(RuntimeEnvironment.getApplication(), uri));
        return next();
    }

    /** The screen the app has just started. */
    public static Activity next() {
        // The 100 ms idle lets a click or route finish starting its activity.
        // getNextStartedActivity removes that intent from the queue, so each started screen is
        // taken only once.
        StartApp.idle(100);
        return StartApp.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the app answer (a screen's taps within 500 ms count as one). */
    static void tap(View form, int id) {
        form.findViewById(id).performClick();
        // 600 ms leaves a margin over the 500 ms window; idling less than 500 would make two taps
        // in a row count as one.
        StartApp.idle(600);
    }

    /** An SMS form as a user fills it: the mobile, its button for the code, the code sent, the form's button. */
    private static void sendWithCode(View form, int mobile, int getCode, int code, int send) throws Exception {
        // Every SMS form uses 13800000000, and later checks compare against it both as typed and
        // with the +86 prefix.
        type(form, mobile, "13800000000");
        tap(form, getCode);
        // Waiting for the code-sent toast makes sure the code request has finished before the code
        // is typed and the form is sent.
        TestServer.waitFor(() -> "验证码已发送至您的手机，请及时查收！".equals(ShadowToast.getTextOfLatestToast()));
        type(form, code, "246810");
        tap(form, send);
    }

    /** Signed in through a third party: an account with a token and no mobile. */
    private static void signInWithoutMobile() {
        // With LazyApplication on, this call creates the application before AccountHelper needs
        // it.
        RuntimeEnvironment.getApplication();
        Account account = new Account("Wits User", "com.zalnera.social");
        // The empty Bundle leaves the account with no MOBILE user data; the token set next is its
        // only credential.
        AccountHelper.addAccount(account, "", new Bundle());
        AccountHelper.setAuthToken(account, "Full access", "token-7");
    }

    /** The envelope of a request the server refused with the code, as the app's requests read it. */
    private static void serverAnswers(int code) {
        ResponseBody<String> body = new ResponseBody<>();
        body.setCode(code);
        body.setMessage("refused");
        // The body goes through the same RequestTransformer that the app's requests use, so its
        // code gets the app's own handling. onNext is left empty because the tests watch what the
        // refusal starts, a screen or a dialog.
        Observable.just(body).compose(new RequestTransformer<String>()).subscribe(new EntitySubscriber<String>() {
            @Override
            public void onNext(String s) {
            }
        });
    }

    @Test
    public void theSmsCodeSignsTheUserIn() throws Exception {
        WitsSigninActivity sign = (WitsSigninActivity) route("wits://localhost/sign/signIn");
        // The SMS-code form is the sign-in screen's fragment here; requireView throws if its view
        // has not been created yet.
        sendWithCode(sign.getSignByMobileCaptchaFragment().requireView(), R.id.et_phone_number, R.id.btn_get_code,
                R.id.et_validator, R.id.btn_sign_in);
        TestServer.waitFor(AccountHelper::isSignedIn);
        assertEquals("Wen Hao", AccountHelper.getUserData("USER_NICK"));
        // A successful sign-in stores the nickname from the user info and finishes the sign-in
        // screen.
        assertTrue(sign.isFinishing());
    }

    @Test
    public void weChatSignInCanBeTriedAgainWhenWeChatIsNotInstalled() {
        WitsSigninActivity sign = (WitsSigninActivity) route("wits://localhost/sign/signIn");
        String notInstalled = sign.getString(R.string.wits_share_sdk_not_install_wechat);
        View form = sign.getSignByMobileCaptchaFragment().requireView();
        tap(form, R.id.tv_sign_with_wechat);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
        // Resetting the toast record means the second assertion passes only if the second tap
        // raises its own toast, so a button that works only once fails the test.
        ShadowToast.reset();
        tap(form, R.id.tv_sign_with_wechat);
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
    }

    /** The step of the password screen once it shows. */
    private static View step(FragmentActivity screen, Class<?> kind) throws Exception {
        // The password screen swaps fragments in FlContainer; waiting for the expected class keeps
        // the test from typing into the previous step's view.
        TestServer.waitFor(() -> kind.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.FlContainer)));
        return screen.getSupportFragmentManager().findFragmentById(R.id.FlContainer).getView();
    }

    /** The password steps: the mobile, its SMS code, the new password. */
    private static void setPassword(FragmentActivity screen, String password) throws Exception {
        View step = step(screen, ForgetPwdPhoneFragment.class);
        type(step, R.id.et_phone, "13800000000");
        tap(step, R.id.btn_next);
        step = step(screen, ForgetPwdVerifyFragment.class);
        // The verify step shows the mobile from the first step with a "+86 " prefix.
        assertEquals("+86 13800000000", ((TextView) step.findViewById(R.id.phone_num_tv)).getText().toString());
        // The verify step takes the code in et_psw, the same id the password step uses for the new
        // password.
        type(step, R.id.et_psw, "246810");
        tap(step, R.id.btn_sign_in);
        step = step(screen, ForgetPwdPasswordFragment.class);
        type(step, R.id.et_psw, password);
        tap(step, R.id.btn_sign_in);
    }

    /** The example user's password as the server holds it. */
    private String password() throws Exception {
        // The example user is the first element of the users array, so a wait for "wits5678"
        // passes once the reset request has written it.
        return JSON.parseArray(server.collection("users")).getJSONObject(0).getString("password");
    }

    @Test
    public void aForgottenPasswordIsResetAndTheUserSignedIn() throws Exception {
        WitsSigninActivity sign = (WitsSigninActivity) route("wits://localhost/sign/signIn");
        // The first tap switches from the SMS form to the password form, whose unable-to-sign-in
        // link starts the forgotten-password screen.
        tap(sign.getSignByMobileCaptchaFragment().requireView(), R.id.tv_switch_to_password);
        tap(sign.getSignByPasswordFragment().requireView(), R.id.tv_unable_to_login);
        setPassword((FragmentActivity) next(), "wits5678");
        TestServer.waitFor(() -> "wits5678".equals(password()));
        // peekNextStartedActivity waits without removing the intent, so getNextStartedActivity
        // below still finds the main tab screen.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountHelper.isSignedIn());
    }

    @Test
    public void thePasswordIsChangedFromTheProfileEditor() throws Exception {
        server.signIn();
        Activity editor = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class));
        tap(editor.getWindow().getDecorView(), R.id.setting_change_password);
        FragmentActivity change = (FragmentActivity) next();
        setPassword(change, "wits5678");
        // Started from the profile editor, the password screen finishes after saving; the stored
        // password is then checked once, without waiting.
        TestServer.waitFor(change::isFinishing);
        assertEquals("wits5678", password());
    }

    @Test
    public void aThirdPartySignInBindsAMobile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both preferences are set before the launch, because the test expects the first screen
        // started after the launch to be the binding screen.
        PreferenceStore.putBoolean("KEY_SHOW_PROTOCOL_DAILOG", true);
        PreferenceStore.putString("guide_intro_last", "3.4.0.4");
        signInWithoutMobile();
        StartApp.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // StartApp.waitFor returns whether the condition held within 5000 ms; asserting it fails
        // the test if the launch started nothing in that time.
        assertTrue(StartApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Activity bind = next();
        assertEquals(ThirdPartyBindMobileActivity.class, bind.getClass());

        sendWithCode(bind.getWindow().getDecorView(), R.id.et_phone_number, R.id.btn_get_code, R.id.et_validator, R.id.btn_bind_mobile);
        TestServer.waitFor(bind::isFinishing);
        // the bound user goes back to the sign-in's caller
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The result carries the bound mobile in the user-data bundle under MOBILE, with the
        // digits as typed.
        assertEquals("13800000000", shadowOf(bind).getResultIntent().getBundleExtra(AccountManager.KEY_USERDATA).getString("MOBILE"));
    }

    @Test
    public void theProfileEditorBindsAMobile() throws Exception {
        signInWithoutMobile();
        Activity editor = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class));
        tap(editor.getWindow().getDecorView(), R.id.setting_phone_number);
        Activity bind = next();
        sendWithCode(bind.getWindow().getDecorView(), R.id.edit_phone_number, R.id.btn_send_code, R.id.edit_code, R.id.btn_submit);
        TestServer.waitFor(bind::isFinishing);
        assertEquals("13800000000", AccountHelper.getUserData("MOBILE"));
        // The account keeps the mobile as typed, while the server's user info holds it with +86 in
        // front.
        assertEquals("+8613800000000", JSON.parseObject(server.collection("../apiv1/user/info")).getString("mobile"));
    }

    @Test
    public void aMobileRequiredAnswerOpensTheBinding() throws Exception {
        signInWithoutMobile();
        StartApp.start(new Intent(RuntimeEnvironment.getApplication(), WitsSettingActivity.class));
        // No request is made: the refusal is fed straight into the request pipeline while the
        // settings screen is in front, so the next started screen comes from that handling.
        serverAnswers(67107);
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ProfileMobileBindActivity.class, next().getClass());
    }

    @Test
    public void aSignInRequiredAnswerSignsOutAndOffersSignIn() throws Exception {
        server.signIn();
        StartApp.start(new Intent(RuntimeEnvironment.getApplication(), WitsSettingActivity.class));
        serverAnswers(50008);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要登录才能继续，是否登录？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The session has already ended while the prompt shows, before its positive button is
        // pressed.
        assertFalse(AccountHelper.isSignedIn());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(WitsSigninActivity.class, next().getClass());
    }

    @Test
    public void theWarningRouteTellsOfASignInElsewhere() {
        Activity sign = route("wits://localhost/sign/warning_alert");
        assertEquals(WitsSigninActivity.class, sign.getClass());
        // The warning route starts the sign-in screen and shows the dialog with the tips text at
        // once.
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_tips);
        assertEquals("您的帐号在已在其他终端登录，请确认操作来自您本人", tips.getText().toString());
    }
}
