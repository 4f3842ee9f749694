/*
 * Pages through QuestionApi.getMyAnswerList and passes each page to an IAnswerListView. The three
 * request methods differ only in the whether_answered value they send: 0, 1 or -1. Each one builds
 * a map holding the caller's cursor and a fixed limit of 20. It then applies RequestTransformer
 * and subscribes an EntitySubscriber bound to the view. On success, that subscriber forwards the
 * page items and next_cursor, which the caller passes back to get the following page.
 */
package com.zalnera.social.ui.quora.self.answer

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.listdata.ListResp
import com.zalnera.social.bean.quora.Question
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.QuestionApi
import unnamed.RequestTransformer

class MyAnswersPresenter(view: IAnswerListView) : AbsPresenter<MyAnswersPresenter.IAnswerListView>(view) {

    /**
     * Built on the first request rather than when the presenter is constructed.
     */
    private val questionApi: QuestionApi by lazy {
        ApiClient.create(QuestionApi::class.java)
    }

    /**请求未回答的问题回答*/
    fun getAllMyAnswersThatnotbeenAnswered(cursor: String) {
        questionApi.getMyAnswerList(mapOf(
                "cursor" to cursor,
                "limit" to 20,
                "whether_answered" to 0
        ))
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<ListResp<Question>>(view) {
                    override fun onNext(t: ListResp<Question>) {
                        // The safe call skips the update if view is null, so the page is dropped.
                        view?.showAnswers(t.items, t.next_cursor)
                    }
                })
    }

    /**请求已回答的问题回答*/
    fun getAllMyAnswersThatbeenAnswered(cursor: String) {
        questionApi.getMyAnswerList(mapOf(
                "cursor" to cursor,
                "limit" to 20,
                "whether_answered" to 1))
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<ListResp<Question>>(view) {
                    override fun onNext(t: ListResp<Question>) {
                        view?.showAnswers(t.items, t.next_cursor)
                    }
                })
    }

    /**请求所有的问题回答*/
    fun getAllMyAnswers(cursor: String) {
        questionApi.getMyAnswerList(mapOf(
                "cursor" to cursor,
                "limit" to 20,
                "whether_answered" to -1))
                .compose(RequestTransformer())
                .subscribe(object : EntitySubscriber<ListResp<Question>>(view) {
                    override fun onNext(t: ListResp<Question>) {
                        view?.showAnswers(t.items, t.next_cursor)
                    }
                })
    }

    /**
     * The cursor argument is the server's next_cursor, to be sent back as the cursor of the next
     * request.
     */
    interface IAnswerListView : IBaseNetView {
        fun showAnswers(answers: List<Question>, cursor: String)
    }

}
