/*
 * Loads the history members of one circle and exit type through MemberApi and hands each result to
 * the base list presenter. It also sends refund requests and reloads from the start after a refund
 * succeeds. The loadData subscription is registered with addDisposable so that the base presenter
 * tracks it.
 */
package com.zalnera.social.ui.circle.manage

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.circle.HistoryMember
import unnamed.ApiClient
import unnamed.MemberApi
import unnamed.RequestTransformer

class HistoryMemberPresenter(val circleId: Int,
                             val type: String, view: HistoryMemberCallback) : ListContract.Presenter<HistoryMember, HistoryMemberCallback>(view) {

    private val api = ApiClient.create(MemberApi::class.java)

    override fun loadData(clearData: Boolean) {
        // A refresh drops the paging cursor kept by the base presenter before requesting again.
        if (clearData) cursor = null
        val disposable = api.historyMembers(circleId, type)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<CommonList<HistoryMember>>() {
                    override fun onNext(result: CommonList<HistoryMember>) {
                        // clearData is passed on so the base list knows whether this result
                        // belongs to a refresh.
                        onDataLoaded(result, clearData)
                    }
                })
        addDisposable(disposable)
    }

    fun refund(membership: HistoryMember) {
        // The body names the order and the user, with the user id widened to Long.
        api.refundMember(mapOf("circle_id" to circleId,
                "order_no" to membership.order_no,
                "user_id" to membership.user.user_id.toLong())).compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<String>() {
                    override fun onNext(data: String) {
                        // After a successful refund the whole list is reloaded, so the refunded
                        // member's row shows the server's current state.
                        loadData(true)
                    }
                })
    }
}
