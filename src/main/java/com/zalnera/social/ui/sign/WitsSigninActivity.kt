/*
 * Hosts the sign-in screen, where a mobile-captcha fragment and a password fragment share one
 * container and are switched by show/hide. User actions arrive through SignListener and go to the
 * presenter, and the presenter's results come back through the SignInView callbacks. On a
 * successful sign-in the user extras become the activity result and the bundle later reported to
 * an AccountManager authenticator response in finish. WeChat authorization runs through
 * ShareRegistry behind a flag, and its response is turned into third-party data for the presenter.
 * On entry, the route URL decides whether a logged-in-elsewhere warning is shown.
 */
package com.zalnera.social.ui.sign

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils

import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.util.link.LinkBuilder
import com.zalnera.android.basic.util.link.LinkSpan
import com.zalnera.android.third.share.core.ShareRegistry
import com.zalnera.android.third.share.core.SocializeMedia
import com.zalnera.social.R
import com.zalnera.social.app.PushManager
import com.zalnera.social.bean.SignData
import com.zalnera.social.business.user.sign.WitsSignPresenter
import com.zalnera.social.ui.setting.SessionHelper
import com.zalnera.social.ui.sign.bind.ThirdPartyBindMobileActivity
import com.zalnera.social.util.DialogUtil
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.activity_wits_sign_page.*

import unnamed.ActivityStack
import unnamed.BaseMvpActivity
import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.HashUtils
import unnamed.Route
import unnamed.ShareListener
import unnamed.SignByPasswordFragment
import unnamed.SignInView
import unnamed.SignListener
import unnamed.WitsSignByMobileCaptchaFragment
import unnamed.ToastUtil

/**
 * Both routes open this activity; initData tells them apart by looking for "warning_alert" in the
 * route URL extra.
 */
@Route("wits://localhost/sign/warning_alert", "wits://localhost/sign/signIn")
class WitsSigninActivity : BaseMvpActivity<WitsSignPresenter>(), SignListener, SignInView {
    /**
     * Looks up the fragment by tag first, so after recreation the instance restored by the
     * fragment manager is reused; initView adds it under the same tag only when it is not already
     * added.
     */
    val signByMobileCaptchaFragment: WitsSignByMobileCaptchaFragment by lazy {
        supportFragmentManager.findFragmentByTag("sign_by_mobile") as? WitsSignByMobileCaptchaFragment
                ?: WitsSignByMobileCaptchaFragment.newInstance()
    }
    val signByPasswordFragment: SignByPasswordFragment by lazy {
        supportFragmentManager.findFragmentByTag("sign_by_password") as? SignByPasswordFragment
                ?: SignByPasswordFragment.newInstance()
    }

    /**
     * Set when a WeChat authorization starts and cleared by the listener callbacks; while it is
     * true, signInWithWeChat only shows a toast.
     */
    var isWechatAuthenticating = false

    /**
     * Non-null only when the launch intent carries KEY_ACCOUNT_AUTHENTICATOR_RESPONSE; finish
     * answers it once and then sets it to null.
     */
    private var accountAuthenticatorResponse: android.accounts.AccountAuthenticatorResponse? = null
    /**
     * Extras of the successful sign-in intent; while null, finish reports cancellation to the
     * authenticator response.
     */
    private var resultBundle: Bundle? = null

    private val weChatShareListener = object : ShareListener {
        // Only WEIXIN responses are handled; for other media this callback does nothing.
        override fun onComplete(media: SocializeMedia, status: Int, response: Map<String, String>) {
            when (media) {
                SocializeMedia.WEIXIN -> {
                    // Converts the response map into third-party data and asks the presenter to
                    // sign in without registering; the presenter may then call
                    // showWeChatBindMobilePage.
                    val thirdParty = SignData.wechatData(response)
                    presenter.sigin_without_register(thirdParty)
                    isWechatAuthenticating = false
                }
                else -> {
                }
            }
        }

        override fun onCancel() {
            isWechatAuthenticating = false
        }

        override fun onError(media: SocializeMedia, code: Int, error: Throwable) {
            isWechatAuthenticating = false
        }
    }

    /**
     * commitNow applies the swap synchronously, and the state-loss variant avoids an exception if
     * the state is already saved.
     */
    private fun showSignByMobilePage() {
        supportFragmentManager.beginTransaction()
                .show(signByMobileCaptchaFragment)
                .hide(signByPasswordFragment)
                .commitNowAllowingStateLoss()
    }

    private fun showSignByPasswordPage() {
        supportFragmentManager.beginTransaction()
                .show(signByPasswordFragment)
                .hide(signByMobileCaptchaFragment)
                .commitNowAllowingStateLoss()
    }

    private fun showLoggedInElsewhereWarning() {
        DialogUtil.showAccountPermissionDialog(this, "您的帐号在已在其他终端登录，请确认操作来自您本人", null)
    }

    override fun initView() {
        toolbar.setToolbarTitle(this, "登录")
        toolbar.setNavigationIcon(R.mipmap.ic_navigation)
        // Adds whichever fragments are missing, then shows the mobile-captcha page and hides the
        // password page in one commit.
        val transaction = supportFragmentManager.beginTransaction()
        if (!signByMobileCaptchaFragment.isAdded)
            transaction.add(R.id.sign_container, signByMobileCaptchaFragment, "sign_by_mobile")
        if (!signByPasswordFragment.isAdded)
            transaction.add(R.id.sign_container, signByPasswordFragment, "sign_by_password")
        transaction
                .show(signByMobileCaptchaFragment)
                .hide(signByPasswordFragment)
                .commitNowAllowingStateLoss()

        // Turns the agreement text inside txt_user_protocol into a link without underline that
        // opens the user-agreement route.
        LinkBuilder.on(txt_user_protocol)
                .addLink(LinkSpan("《见识圈用户协议》")
                        .setUnderlined(false)
                        .setOnClickListener { clickedText: String? ->
                            Router.open(this@WitsSigninActivity, "/policy/user-agreement?title=用户协议")
                        }.setTextColor(ContextCompat.getColor(this, R.color.color_lightishBlue))).build()
    }

    override fun mobileSign(signData: SignData) {
        presenter.signInByCode(signData)
    }

    override fun finishPage() {
        finish()
    }


    /**
     * true shows the password page, false returns to the mobile-captcha page.
     */
    override fun showPasswordLogin(show: Boolean) {
        if (show)
            showSignByPasswordPage()
        else
            showSignByMobilePage()
    }

    override fun signInWithWeChat() {
        if (!isWechatAuthenticating) {
            isWechatAuthenticating = true
            ShareRegistry.authorize(this, SocializeMedia.WEIXIN, weChatShareListener)
        } else {
            ToastUtil.show("即将前往微信，请稍后")
        }

    }

    override fun toForgetPasswordPage() {
        Router.open(Router.build("wits://localhost/sign/forget_pwd").withParam("from", "forget"))
    }


    override fun signWithPassword(signData: SignData) {
        presenter.signInByPassword(signData)
    }

    override fun getSignCode(mobile: String) {
        // The mobile number signed with HashUtils' default key is sent alongside the number as the
        // captcha argument.
        val captcha = HashUtils.signWithDefaultKey(mobile)
        presenter.getSignCode(mobile, captcha)
    }

    override fun mobileCode(status: Boolean, errorMsg: String) {
        ToastUtil.show(errorMsg)
    }

    override fun createPresenter(): WitsSignPresenter {
        return WitsSignPresenter(this)
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_wits_sign_page
    }

    /**
     * Shows a toast for every result, success included. Only a result equal to "success" with a
     * non-null user continues, and even then the activity is not finished here.
     */
    override fun signIn(result: String, user: SignData.SignUser?, errorMsg: String, errorCode: String) {
        ToastUtil.show(errorMsg)
        if (!TextUtils.equals("success", result))
            return
        user?.let {
            val intent = Intent()
            SessionHelper.putUserExtras(it, intent)
            // Kept so finish can pass these extras to the authenticator response.
            resultBundle = intent.extras
            PushManager.init(this)
            setResult(Activity.RESULT_OK, intent)
            MessageCenter.getInstance().send(1073741824, true)
            // A failure while hiding the keyboard is printed and does not undo the result already
            // set.
            try {
                DensityUtil.hideSoftInput(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun showWeChatBindMobilePage(thirdParty: SignData.ThirdParty?, signupCode: String?, token: String?) {
        val intent = Intent(this, ThirdPartyBindMobileActivity::class.java)
        intent.putExtra("thirdparty", thirdParty)
        intent.putExtra("signupCode", signupCode)
        intent.putExtra("token", token)
        intent.putExtra("source", ThirdPartyBindMobileActivity.altSource)
        val fromIntent = getIntent()
        // Forwards the launch intent's non-empty "uri" extra so the bind screen gets the same
        // target.
        if (fromIntent != null && !TextUtils.isEmpty(fromIntent.getStringExtra("uri"))) {
            val uri = fromIntent.getStringExtra("uri")
            intent.putExtra("uri", uri)
        }
        startActivity(intent)
    }

    override fun supportSlideBack(): Boolean {
        return true
    }

    /**
     * Answers the authenticator before super.finish, so an AccountManager caller gets either the
     * sign-in bundle or ERROR_CODE_CANCELED; exceptions from this or from hiding the keyboard are
     * printed, and finishing still goes on.
     */
    override fun finish() {
        try {
            if (accountAuthenticatorResponse != null) {
                if (resultBundle != null) {
                    accountAuthenticatorResponse?.onResult(resultBundle)
                } else {
                    accountAuthenticatorResponse?.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
                }
                accountAuthenticatorResponse = null
            }
            DensityUtil.hideSoftInput(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.finish()
    }

    override fun initData(intent: Intent?) {
        // Logs out the current account on every entry, before the launch extras are read.
        AccountHelper.logout()

        // Read from getIntent(), while the route URL below comes from the intent parameter.
        accountAuthenticatorResponse = getIntent().getParcelableExtra(
                AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE
        );

        // 开启异步操作
        accountAuthenticatorResponse?.onRequestContinued();

        // A missing extra becomes an empty string, so no warning is shown.
        val routeUrl = intent?.getStringExtra("key_and_activity_router_url") ?: ""
        if (!TextUtils.isEmpty(routeUrl)) {
            Logger.log("WitsSignActivity", "路由路径: ${routeUrl}")
            if (routeUrl.contains("warning_alert")) {
                showLoggedInElsewhereWarning()
            }
        }

    }

    /**
     * Unlocks the captcha page and re-enables the password button after a failed request before
     * the default handling; apiError does the same for server error codes.
     */
    override fun error(e: Throwable?): Boolean {
        signByMobileCaptchaFragment?.unlock()
        signByPasswordFragment?.enableSignInButton()
        return super.error(e)
    }

    override fun apiError(code: Int, msg: String?): Boolean {
        signByMobileCaptchaFragment?.unlock()
        signByPasswordFragment?.enableSignInButton()
        return super.apiError(code, msg)
    }

    override fun supportWindowAnimation() = true


    companion object {
        /**
         * Logs out before the throttle check, so a call inside the 2000 ms window under the
         * "sign_in" key still logs out but shows no dialog.
         */
        fun showLoginAlert(code: Int, msg: String) {
            AccountHelper.logout()
            if (ClickGuard.isFastClick("sign_in", 2000)) {
                return
            }
            // The dialog needs a live activity; with no top activity or a finishing one, nothing
            // is shown.
            val activity = ActivityStack.getInstance().getTopActivity()
            if (activity == null || activity.isFinishing) {
                return
            }
            // The positive button opens the signIn route from the activity that was on top; the
            // neutral button only dismisses the dialog.
            AlertDialog.Builder(activity).setMessage(msg)
                    .setPositiveButton("登录") { _, _ ->
                        Router.open(activity, "wits://localhost/sign/signIn")
                    }
                    .setNeutralButton("取消", null)
                    .show()
        }
    }
}
