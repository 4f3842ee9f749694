/*
 * Shows the number a verification code goes to, runs a 60-second resend countdown, and signs in
 * with the code typed into et_psw. The resend button calls sendLoginCaptcha and restarts the
 * countdown only when the JSON reply reports success. The sign-in button builds a request shaped
 * by the "from" argument; on success it stops the countdown and passes the user to the parent
 * callback through signStatus. The one downTimer is started in initView and cancelled on sign-in
 * or when the view is destroyed.
 */
package com.zalnera.social.ui.sign.forgetPwd

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.extension.showKeyboard
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import com.zalnera.social.business.user.sign.SignApi

import kotlinx.android.synthetic.main.fragment_forget_pwd_verify.*

import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.HashUtils
import com.zalnera.android.basic.extension.toast

class ForgetPwdVerifyFragment : ForgetPwdBaseFragment(), View.OnClickListener {
    var mobile: String = ""
    var from: String = ""
    var countryCode: String = ""

    var api = ApiClient.create(SignApi::class.java)
    override fun getData() {
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_forget_pwd_verify, container, false)
    }

    override fun initView(view: View) {
        arguments?.run {
            from = getString("from")
            mobile = getString("mobile")
            countryCode = getString("countryCode")
        }
        // mobile starts with the country code; show the two parts separated
        val showMobile = "$countryCode ${mobile.substring(countryCode.length)}"
        phone_num_tv.text = showMobile


        et_psw.showKeyboard()
        // Starting here disables btn_psw from the first tick, so a resend is possible only after
        // the 60 seconds run out.
        downTimer.start()

        btn_sign_in.setOnClickListener(this)
        btn_psw.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        if (v == btn_psw) {

            // The request carries the mobile plus a signature that HashUtils derives from it.
            api.sendLoginCaptcha(mobile, HashUtils.signWithDefaultKey(mobile))
                    .compose(RequestTransformer())
                    .subscribeWith(object : EntitySubscriber<String>() {
                        override fun onNext(s: String) {
                            val obj = JSON.parseObject(s)
                            // Success needs a "status" key whose value is exactly "success". A
                            // missing key or any other value shows the failure toast and leaves
                            // the countdown as it is.
                            if (obj.containsKey("status") && TextUtils.equals(obj.getString("status"), "success")) {
                                toast("验证码已发送至您的手机，请及时查收！")
                                downTimer.start()
                            } else {
                                toast("验证码发送失败！")
                            }
                        }
                    }).run { addDisposable(this) }

        } else if (v == btn_sign_in) {
            val password = et_psw.text.toString()
            // Only "setting" and "forget" build a request; any other "from" value passes null to
            // signInWithCaptcha.
            val data = when {
                from == "setting" -> SignData("wits", false, mobile, password, "mobile")
                from.equals("forget") -> SignData.signData(mobile, password, "mobile")
                else -> null
            }

            api.signInWithCaptcha(data)
                    .compose(RequestTransformer())
                    .subscribeWith(object : EntitySubscriber<SignData.SignUser>() {
                        override fun onNext(signUser: SignData.SignUser) {
                            downTimer.cancel()
                            // The text from et_psw is forwarded as the code argument.
                            signStatus(signUser, "captcha", password)
                        }
                    }).run { addDisposable(this) }
        }

    }

    /**
     * Initialized when the fragment is built, before initView uses it. Each second onTick shows
     * the whole seconds left (59000 ms becomes "59s") and keeps btn_psw unclickable, and onFinish
     * restores its label and clicking.
     */
    private val downTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            btn_psw.isClickable = true
            btn_psw.text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            btn_psw.text = "${millisUntilFinished / 1000}s"
            btn_psw.isClickable = false
        }
    }

    override fun onDestroyView() {
        // Cancelling stops further ticks from writing to btn_psw once its view is gone.
        downTimer.cancel()
        super.onDestroyView()
    }

    fun signStatus(signUser: SignData.SignUser, signType: String, code: String) {
        getCallback()?.resetPassword(signUser, signType, code)
    }

    companion object {
        /**
         * The bundle should carry "from", "mobile" and "countryCode", which initView reads.
         */
        fun newInstance(bundle: Bundle): ForgetPwdVerifyFragment {
            return ForgetPwdVerifyFragment().apply {
                arguments = bundle
            }
        }
    }
}
