/*
 * The phone step of the forgotten-password flow. A tap on the country code opens a selector, whose
 * pick updates the shown code and the remembered index. A tap on next validates the number against
 * that code and asks the server to send the captcha to the joined mobile, signed with the default
 * key. On success it hands the mobile and country code to the host's verifyCode.
 */
package com.zalnera.social.ui.sign.forgetPwd

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.business.user.sign.SignApi
import com.zalnera.social.ui.sign.PhoneNumberValidator
import com.zalnera.social.ui.sign.TelCountryCodeSelector

import kotlinx.android.synthetic.main.fragment_forget_pwd_phone.*

import unnamed.ApiClient
import unnamed.HashUtils
import unnamed.RequestTransformer

/**
 * First step of the forgotten-password flow: takes the phone number and sends the SMS code to it;
 * the mobile handed on starts with the country code.
 */
class ForgetPwdPhoneFragment : ForgetPwdBaseFragment(), View.OnClickListener {
    /**
     * Index of the chosen country code, so the selector reopens on it.
     */
    private var countryCodeIndex = 0
    var api = ApiClient.create(SignApi::class.java)

    override fun getData() {
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_forget_pwd_phone, container, false)
    }

    override fun initView(view: View) {
        tv_country_code.setOnClickListener(this)
        btn_next.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == tv_country_code) {
            val selector = TelCountryCodeSelector(activity)
            selector.setCurrent(countryCodeIndex)
            selector.setCountyCodeListener { index, code ->
                tv_country_code.text = code
                countryCodeIndex = index
            }
            selector.show(activity as AppCompatActivity)
        } else if (v == btn_next) {
            // The code is read back from the view, so the text the selector set is what starts the
            // mobile.
            val countryCode = tv_country_code.text.toString()
            val number = et_phone.text.toString().trim()
            // An invalid number stops here and nothing is sent.
            if (!PhoneNumberValidator.validate(number, countryCode)) return
            // Code and number are joined with no separator.
            val mobile = countryCode + number
            api.sendLoginCaptcha(mobile, HashUtils.signWithDefaultKey(mobile))
                    .compose(RequestTransformer())
                    .subscribeWith(object : EntitySubscriber<String>() {
                        override fun onNext(s: String) {
                            val obj = JSON.parseObject(s)
                            // Only a status of success moves on; any other answer shows a toast
                            // and leaves the user on this step.
                            if (obj.containsKey("status") && obj.getString("status") == "success") {
                                getCallback()?.verifyCode(mobile, countryCode)
                            } else {
                                toast("验证码发送失败！")
                            }
                        }
                    }).run { addDisposable(this) }
        }
    }
}
