/*
 * Checks, links and unlinks the user's Wscn account through the three endpoints of WscnService,
 * and reports each result to the ConnectWscnApi view. Each call goes through RequestTransformer
 * and an EntitySubscriber, and is registered with addDisposable. After a successful link change,
 * the new state is posted to MessageCenter before the view is told. Other listeners therefore hear
 * of it even when the view is already null.
 */
package com.zalnera.social.business.connectWscn

import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.ResponseBody
import com.zalnera.social.bean.connectWscn.CheckResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.RequestTransformer

/**
 * Whether the signed-in user has a Wall Street account and whether it is linked; links or unlinks
 * it. A change of the link is posted to MessageCenter (Integer.MIN_VALUE, linked) for the settings
 * screen.
 */
class ConnectWscnPresenter(view: ConnectWscnApi) : AbsPresenter<ConnectWscnApi>(view) {

    interface WscnService {
        @GET("apiv1/user/wscn/check")
        fun check(): Observable<ResponseBody<CheckResponse>>

        @POST("apiv1/user/wscn/bind")
        fun bind(): Observable<ResponseBody<String>>

        @POST("apiv1/user/wscn/unbind")
        fun unbind(): Observable<ResponseBody<String>>
    }

    /**
     * Created on first use, so a presenter that never calls the API never creates the service.
     */
    private val api by lazy { ApiClient.create(WscnService::class.java) }

    fun checkWscn() {
        addDisposable(api.check()
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CheckResponse>(view) {
                    override fun onNext(t: CheckResponse) {
                        view?.checkWscnResult(t)
                    }
                }))
    }

    /** Links (true) or unlinks (false) the account. */
    fun bind(bind: Boolean) {
        // Picks the endpoint by the flag. Both endpoints answer with a string, which onNext
        // ignores.
        addDisposable((if (bind) api.bind() else api.unbind())
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<String>(view) {
                    override fun onNext(t: String) {
                        MessageCenter.getInstance().post(Integer.MIN_VALUE, bind)
                        view?.bindSuccess(bind)
                    }
                }))
    }
}
