/*
 * Drives the sign-in screen. Each public method sends one request through SignApi, passes it
 * through RequestTransformer, and reports back to the SignInView through EntitySubscriber
 * callbacks. The password, captcha and deprecated WeChat logins share one error path: after the
 * base handler runs, it toasts and tracks any non-empty server message. Successful logins go
 * through signStatus, which converts the result into a signIn call tagged with the login type.
 * Every request except sigin_without_register registers its subscription with addDisposable.
 */
package com.zalnera.social.business.user.sign

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import unnamed.AbsPresenter
import com.zalnera.android.basic.network.entity.ApiException
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.SignData
import com.zalnera.social.bean.SignData.SignUser
import com.zalnera.social.bean.SignData.ThirdParty
import unnamed.SignInView
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.ShareTracker
import unnamed.ToastUtil

class WitsSignPresenter(view: SignInView) : AbsPresenter<SignInView>(view) {

    /**
     * Created lazily, so the API client is built only when the first request is made.
     */
    val api: SignApi by lazy {
        ApiClient.create(SignApi::class.java)
    }

    fun signInByPassword(data: SignData) {
        val disposable: Disposable = api.signInWithPassword(data)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<SignUser>(view) {
                    override fun onNext(signUser: SignUser) {
                        // Reports the signed-in user to the view before the page is closed.
                        signStatus(signUser, "password")
                        view?.finishPage()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        // Only an ApiException carries a server message; any other error gets
                        // nothing beyond super.onError.
                        if (e is ApiException) {
                            if (!TextUtils.isEmpty(e.errorMsg)) {
                                ToastUtil.show(e.errorMsg)
                                ShareTracker.trackError(e.errorMsg)
                            }
                        }
                    }
                })

        addDisposable(disposable)
    }

    fun getSignCode(mobileNumber: String, code: String) {
        // No request is sent if either the mobile number or the code is empty.
        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(code))
            return

        val disposable: Disposable = api.sendLoginCaptcha(mobileNumber, code)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>(view) {
                    override fun onNext(s: String) {
                        view?.let {
                            val `object` = JSON.parseObject(s)
                            // The body is raw JSON text, and only a status of "success" counts as
                            // sent. Any other body is shown verbatim after the failure prefix.
                            if (`object`.containsKey("status") && TextUtils.equals(`object`.getString("status"), "success")) {
                                it.mobileCode(true, "验证码已发送至您的手机，请及时查收！")
                            } else {
                                it.mobileCode(false, "出现未知异常：" + s)
                            }
                        }
                    }
                })

        addDisposable(disposable)
    }

    @Deprecated("不再使用")
    fun signinByWeChat(data: ThirdParty) {
        val disposable: Disposable = api.loginThirdParty(data)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<SignUser>(view) {
                    override fun onNext(signUser: SignUser) {
                        // Unlike the password and captcha logins, this path does not call
                        // finishPage.
                        signStatus(signUser, "wechat")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        if (e is ApiException) {
                            if (!TextUtils.isEmpty(e.errorMsg)) {
                                ToastUtil.show(e.errorMsg)
                                ShareTracker.trackError(e.errorMsg)
                            }

                        }
                    }
                })

        addDisposable(disposable)
    }

    fun signInByCode(data: SignData) {
        val disposable: Disposable = api.signInWithCaptcha(data)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<SignUser>(view) {
                    override fun onNext(signUser: SignUser) {
                        signStatus(signUser, "captcha")
                        view?.finishPage()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        if (e is ApiException) {
                            if (!TextUtils.isEmpty(e.errorMsg)) {
                                ToastUtil.show(e.errorMsg)
                                ShareTracker.trackError(e.errorMsg)
                            }
                        }
                    }

                })
        addDisposable(disposable)
    }


    /**
     * Third-party login that may return a user without a bound mobile number. The result decides
     * whether the view closes or shows the bind-mobile page.
     */
    fun sigin_without_register(data: ThirdParty) {
        api
                .signInInduceThirdParty(data)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<SignUser>(view) {
                    override fun onNext(t: SignUser) {
                        // Both mobile and token are present, so the account is complete: sign in
                        // and close.
                        if (!TextUtils.isEmpty(t.mobile) && !TextUtils.isEmpty(t.token)) {
                            signStatus(t, "wechat")
                            view?.finishPage()
                        } else {
                            //t>手机号
                            //|>token
                            //|+-h
                            //|>signup_code

                            val handledToken = !TextUtils.isEmpty(t.token)
                            // A token without a mobile still signs the user in, and the bind page
                            // then receives both signup_code and the token.
                            if (handledToken) {
                                signStatus(t, "wechat")
                            }
                            //h<-未绑定

                            //h->绑定手机
                            view?.showWeChatBindMobilePage(data, t.signup_code, t.token)


                            // The page closes only when a token was handled. With no token, the
                            // bind page is shown and the current page stays open.
                            if(handledToken){
                                view?.finishPage()
                            }
                            //-h
                        }
                    }
                })

    }

    /**
     * A null user is reported as "failure" with 登录失败, and any other user as "success" with 登录成功！.
     * The type tells which path produced the result, e.g. "captcha". If no view is attached,
     * nothing is reported.
     */
    private fun signStatus(user: SignUser?, type: String) {
        view?.let {
            if (user == null) {
                it.signIn("failure", null, "登录失败", type)
            } else {
                it.signIn("success", user, "登录成功！", type)
            }
        }
    }
}
