/*
 * Runs a password change or forgotten-password flow in three fragment steps (phone, verification
 * code, new password), each swapped into FlContainer. The ForgetPwdView callbacks move the flow on
 * and are expected in order: verifyCode stores the mobile, resetPassword stores signUser and its
 * token, and sendCode ends the flow. The "from" extra picks the mode: "setting" just closes after
 * the password is set, while "forget" logs the user in, loads the profile and opens either the
 * guide or the main tab. In "forget" mode, finish also reports success or cancellation to an
 * AccountManager authenticator response.
 */
package com.zalnera.social.ui.sign

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.app.PushManager
import com.zalnera.social.bean.SignData
import com.zalnera.social.ui.MainTabActivity
import com.zalnera.social.ui.guide.NewUserGuideActivity
import com.zalnera.social.ui.setting.AccountInfoSaver
import com.zalnera.social.ui.setting.SessionHelper
import com.zalnera.social.ui.sign.forgetPwd.ForgetPwdPasswordFragment
import com.zalnera.social.ui.sign.forgetPwd.ForgetPwdPhoneFragment
import com.zalnera.social.ui.sign.forgetPwd.ForgetPwdView
import com.zalnera.social.ui.sign.forgetPwd.ForgetPwdVerifyFragment
import kotlinx.android.synthetic.main.activity_wits_forget_pwd.*
import unnamed.ApiClient
import unnamed.HttpHeaders
import unnamed.DensityUtil
import unnamed.RequestTransformer
import unnamed.Route
import unnamed.UserApi

@Route("wits://localhost/sign/forget_pwd")
class WitsForgetPwdActivity : WitsActivity() , ForgetPwdView{

    lateinit var verifyFragment: ForgetPwdVerifyFragment
    lateinit var setPasswordFragment: ForgetPwdPasswordFragment
    /**
     * Only set in the "forget" flow; finish answers it once and then clears it.
     */
    private var authenticatorResponse: AccountAuthenticatorResponse? = null
    var mobile: String = ""
    val TAG = "WitsForgetPwdActivity"
    lateinit var signUser: SignData.SignUser
    /**
     * Filled by login; if it is still null when finish runs, the authenticator response is told
     * the request was canceled.
     */
    private var resultBundle: Bundle? = null
    /**
     * Set in initView; sendCode and verifyCode read it, so they rely on initView having run first.
     */
    lateinit var from: String

    override fun getContentViewRes(): Int {
        return R.layout.activity_wits_forget_pwd
    }

    /**
     * Lazy, so the same phone-step instance is reused for the life of the activity.
     */
    val phoneFragment: ForgetPwdPhoneFragment  by lazy {
        ForgetPwdPhoneFragment()
    }

    override fun initView() {
        val extraFrom = intent.getStringExtra("from")
        // finish() does not return from initView, so it returns explicitly.
        if (extraFrom == null) {
            finish()
            return
        }
        from = extraFrom
        // Any value other than "setting" or "forget" gets no title and no authenticator response.
        if (from == "setting") {
            toolbar.setToolbarTitle(this, "修改密码")
        } else if (from == "forget") {
            toolbar.setToolbarTitle(this, "忘记密码")
            // onRequestContinued tells AccountManager the request is still in progress, so it
            // waits for the later onResult or onError.
            authenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE) as AccountAuthenticatorResponse?
            authenticatorResponse?.onRequestContinued()
        }
        // The first step is not added to the back stack, so pressing back on the phone screen
        // leaves the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left,
                        R.anim.anim_fragment_enter_from_left, R.anim.anim_fragment_exit_to_right)
                .replace(R.id.FlContainer, phoneFragment)
                .commit()
    }

    fun setAccountAuthenticatorResult(result: Bundle?) {
        resultBundle = result
    }

    /**
     * Sending the result before super.finish and then nulling the field means a later finish call
     * cannot report twice. For example, login sets the bundle, so finish in onNext sends onResult
     * with the user extras; pressing back before login sends onError with ERROR_CODE_CANCELED.
     */
    override fun finish() {
        if (null != authenticatorResponse) {
            if (resultBundle != null) {
                authenticatorResponse?.onResult(resultBundle)
            } else {
                authenticatorResponse?.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
            authenticatorResponse = null
        }
        super.finish()
    }

    /**
     * In "forget" mode this uses the signUser stored by resetPassword.
     */
    override fun sendCode(pwd: String) {
        DensityUtil.toast(this, "密码修改成功")
        if(from == "setting"){
            finish()
        }else if(from == "forget"){
            login(signUser)
        }
    }
    fun login(signUser: SignData.SignUser) {
        val intent = Intent()
        SessionHelper.putUserExtras(signUser, intent)
        // The extras from SessionHelper become the bundle that finish passes to the authenticator
        // response.
        setAccountAuthenticatorResult(intent.getExtras())
        MessageCenter.getInstance().post(1073741824, true)
        completeLogin(intent)
    }

    private fun completeLogin(intent: Intent) {
        // The result is set before the request starts, so the caller gets RESULT_OK with the user
        // extras whichever screen opens next.
        setResult(Activity.RESULT_OK, intent)
        // Loads the current user; AccountInfoSaver runs in doOnNext on each item before onNext
        // routes it.
        ApiClient.create(UserApi::class.java).single()
                .compose(RequestTransformer())
                .doOnNext(AccountInfoSaver())
                .subscribe(object : EntitySubscriber<SignData.SignUser>() {
                    override fun onNext(entity: SignData.SignUser) {
                        // Users still needing circle or interest setup go through the guide first
                        if (entity.recommend_circles || entity.categories_of_interest?.isEmpty() == true) {
                            startActivity(Intent(this@WitsForgetPwdActivity, NewUserGuideActivity::class.java))
                            finish()
                        } else {
                            startActivity(Intent(this@WitsForgetPwdActivity, MainTabActivity::class.java))
                            overridePendingTransition(0, 0)
                            finish()
                        }
                    }

                    // After the base error handling, the main tab still opens, so a failed profile
                    // load does not block the user.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        startActivity(Intent(this@WitsForgetPwdActivity, MainTabActivity::class.java))
                    }
                })
        // Called right after subscribing, without waiting for the profile response.
        PushManager.init(this)
    }

    /**
     * Saves the mobile so resetPassword can pass it to the password step; back from the code
     * screen returns to the phone screen.
     */
    override fun verifyCode(mobile: String, countryCode: String) {
        this.mobile = mobile
        val bundle = Bundle()
        bundle.putString("mobile", this.mobile)
        bundle.putString("from", from)
        bundle.putString("countryCode", countryCode)
        verifyFragment = ForgetPwdVerifyFragment.newInstance(bundle)
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left,
                        R.anim.anim_fragment_enter_from_left, R.anim.anim_fragment_exit_to_right)
                .replace(R.id.FlContainer, verifyFragment)
                .addToBackStack(null)
                .commit()
        Logger.info(TAG, "twoStep")
    }

    /**
     * Keeps signUser for sendCode (the last step); in the "forget" flow, login(signUser) depends on this step
     * having run, since signUser is lateinit.
     */
    override fun resetPassword(signUser: SignData.SignUser, signType: String, code: String) {
        this.signUser = signUser
        // The token is put under this header name before the password step is shown.
        HttpHeaders.put("X-Ivanka-Token", signUser.token)
        val fragment = ForgetPwdPasswordFragment()
        val bundle = Bundle()
        // The mobile comes from verifyCode; it is still "" if that step did not run.
        bundle.putString("mobile", mobile)
        bundle.putString("code", code)
        fragment.arguments = bundle
        setPasswordFragment = fragment
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left,
                        R.anim.anim_fragment_enter_from_left, R.anim.anim_fragment_exit_to_right)
                .replace(R.id.FlContainer, setPasswordFragment)
                .addToBackStack(null)
                .commit()
    }
}
