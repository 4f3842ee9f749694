/*
 * Backs the screen that binds a mobile number. requestCode asks the server to send a captcha to
 * the number, with a signature the caller supplies. bindMobile then sends the filled-in captcha
 * data. Both calls join the presenter's disposables, and their answers come back through the view
 * or a toast.
 */
package com.zalnera.social.ui.sign.bind

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.SignData.SignUser
import com.zalnera.social.bean.SignDataCaptcha
import com.zalnera.social.business.user.sign.SignApi
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.ToastUtil

/**
 * Binds a mobile number to a third-party (WeChat) sign-in: sends the captcha, then signs in with
 * it through the induced-bind endpoint, which answers the bound user.
 */
class ThirdPartyBindMobilePresenter(view: SignBindView) : AbsPresenter<SignBindView>(view) {

    val api: SignApi by lazy { ApiClient.create(SignApi::class.java) }

    fun requestCode(mobile: String, sign: String) {
        addDisposable(api.sendLoginCaptcha(mobile, sign)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>(view) {
                    override fun onNext(s: String) {
                        val result = JSON.parseObject(s)
                        // The answer is a raw JSON string, and only a status of success counts as
                        // sent; anything else, including an answer without a status, is shown raw
                        // in the toast.
                        if (result != null && TextUtils.equals(result.getString("status"), "success")) {
                            ToastUtil.show("验证码已发送至您的手机，请及时查收！")
                        } else {
                            ToastUtil.show("出现未知异常：$s")
                        }
                    }
                }))
    }

    fun bindMobile(data: SignDataCaptcha) {
        addDisposable(api.signInInduceCaptcha(data)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<SignUser>(view) {
                    override fun onNext(user: SignUser) {
                        // The bound user goes to the view with a success status, a message and the
                        // mobile kind.
                        view?.bindAccount("success", user, "绑定成功", "mobile")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed bind offers the way out of this screen.
                        view?.cancel()
                    }
                }))
    }
}
