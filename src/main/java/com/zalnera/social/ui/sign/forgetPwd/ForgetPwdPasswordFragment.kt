/*
 * Collects a new password after the code step and checks it against a pattern. Only a passing
 * password sends a reset request carrying the mobile and code from the fragment arguments.
 * initView must run before any click, because it fills those fields and wires the button. A
 * successful response hands the typed password to the parent callback.
 */
package com.zalnera.social.ui.sign.forgetPwd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.business.user.sign.SignApi

import kotlinx.android.synthetic.main.fragment_forget_new_pwd.*

import unnamed.ApiClient
import unnamed.RequestTransformer
import com.zalnera.android.basic.extension.toast

class ForgetPwdPasswordFragment : ForgetPwdBaseFragment(), View.OnClickListener {
    /**
     * Set in initView from the "mobile" and "code" arguments, so reading either before that
     * throws.
     */
    lateinit var mobile: String
    lateinit var code: String

    var api = ApiClient.create(SignApi::class.java)
    override fun getData() {

    }

    // at least 6 word characters, not only digits, only letters or only underscores
    private fun checkPassword(password: String): Boolean {
        return when {
            // For example, "abc123" and "ab_cd1" pass, while "123456", "abcdef" and "______" each
            // fail one lookahead and "ab1" fails the length. A failure shows a toast, and the
            // false result stops the request.
            !password.matches(Regex("(?!^\\d+$)(?!^[A-Za-z]+$)(?!^_+$)^\\w{6,}\$")) -> {
                toast("密码须为不少于6位的数字字母组合")
                false
            }
            else -> true
        }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_forget_new_pwd, container, false)
    }

    override fun initView(view: View) {
        // arguments!! throws if the fragment was created without a bundle.
        arguments!!.run {
            mobile = getString("mobile")
            code = getString("code")
        }
        btn_sign_in.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == btn_sign_in) {
            val password = et_psw.text.toString()
            if (checkPassword(password)) {
                api.resetPassword(mapOf("code" to code, "new_password" to password, "type" to "mobile", "value" to mobile))
                        .compose(RequestTransformer())
                        .subscribeWith(object : EntitySubscriber<String>() {
                            override fun onNext(t: String) {
                                getCallback()?.sendCode(password)
                            }
                        })
                        .run {
                            addDisposable(this)
                        }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
