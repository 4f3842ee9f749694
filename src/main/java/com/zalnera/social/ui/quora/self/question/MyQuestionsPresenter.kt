/*
 * Fetches the current user's questions from the question API one page at a time and passes each
 * page to the view. The three fetch methods send the same request and differ only in the
 * whether_answered value: 0, 1 or -1. Each request asks for 20 items starting from the caller's
 * cursor. Each page goes back through onQuestionsLoaded with its items and the cursor for the next
 * call.
 */
package com.zalnera.social.ui.quora.self.question

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.listdata.ListResp
import com.zalnera.social.bean.quora.Question
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.QuestionApi
import unnamed.RequestTransformer

class MyQuestionsPresenter(view: IMyQuestionsView) : AbsPresenter<MyQuestionsPresenter.IMyQuestionsView>(view) {
    /**
     * Created on the first fetch, then shared by all three methods.
     */
    private val questionApi by lazy { ApiClient.create(QuestionApi::class.java) }

    fun getAllMyQuestions(cursor: String){
        // The cursor is passed through unchanged, so paging depends entirely on the caller sending
        // back the next_cursor it last received.
        val map: MutableMap<String, Any?> = mutableMapOf( "cursor" to cursor, "limit" to 20, "whether_answered" to 0)
        questionApi.getMyQuestionList(map).compose(RequestTransformer()).subscribe(object : EntitySubscriber<ListResp<Question>>(view) {
            override fun onNext(t: ListResp<Question>) {
                // view is nullable here; if it is null when the response arrives, the page is
                // dropped without a callback.
                view?.onQuestionsLoaded(t.items, t.next_cursor)
            }
        })
    }

    fun getAllMyQuestionsThatbeenAnswered(cursor: String){
        val map: MutableMap<String, Any?> = mutableMapOf( "cursor" to cursor, "limit" to 20, "whether_answered" to 1)
        questionApi.getMyQuestionList(map).compose(RequestTransformer()).subscribe(object : EntitySubscriber<ListResp<Question>>(view) {
            override fun onNext(t: ListResp<Question>) {
                view?.onQuestionsLoaded(t.items, t.next_cursor)
            }
        })
    }

    fun getAllMyQuestionsThatnotbeenAnswered(cursor: String){
        val map: MutableMap<String, Any?> = mutableMapOf( "cursor" to cursor, "limit" to 20, "whether_answered" to -1)
        questionApi.getMyQuestionList(map).compose(RequestTransformer()).subscribe(object : EntitySubscriber<ListResp<Question>>(view) {
            override fun onNext(t: ListResp<Question>) {
                view?.onQuestionsLoaded(t.items, t.next_cursor)
            }
        })
    }

    /**
     * nextCursor is whatever the server returned as next_cursor, and the caller sends it into the
     * next fetch.
     */
    interface IMyQuestionsView : IBaseNetView {
        fun onQuestionsLoaded(questions: List<Question>, nextCursor: String)

    }
}
