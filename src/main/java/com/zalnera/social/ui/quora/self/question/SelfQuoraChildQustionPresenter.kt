/*
 * Loads pages of the user's questions from QuestionApi and passes them to an ISelfQuoraView. Each
 * getAllMy… method sends the caller's cursor with a page size of 20 and runs the request through
 * RequestTransformer. It subscribes with an EntitySubscriber whose onNext logs the response as
 * JSON and passes items, next_cursor and total_count to showQuestions. Each subscription is
 * registered with addDisposable. To load the next page, the caller passes back the nextCursor from
 * the last showQuestions call.
 */
package com.zalnera.social.ui.quora.self.question

import com.alibaba.fastjson.JSON
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.android.basic.network.entity.ResponseBody
import com.zalnera.social.bean.listdata.ListResp
import com.zalnera.social.bean.quora.Question
import unnamed.AbsPresenter
import unnamed.ApiFactory
import io.reactivex.functions.Consumer
import unnamed.ImageCompressor
import unnamed.QuestionApi
import unnamed.RequestTransformer

class SelfQuoraChildQustionPresenter(view: ISelfQuoraView) : AbsPresenter<ISelfQuoraView>(view) {

    /**
     * Built once in init through ApiFactory.createRetrofit and shared by every fetch method and
     * delete.
     */
    private val questionApi: QuestionApi

    init {
        this.questionApi = ApiFactory.createRetrofit(QuestionApi::class.java)
    }

    /**
     * showQuestions receives one page: its items, the cursor for the following request, and the
     * server's total count.
     */
    interface ISelfQuoraView : IBaseNetView {
        fun showQuestions(questions: List<Question>, nextCursor: String, totalCount: Int)
    }

    //获取所有我接收到的问题
    fun getAllMyReceivedQuestion(cursor: String) {
        // Same query as getAllMyAnsweredQuestion except for whether_answered, which is 2 here and
        // 1 there. getAllMySendQuestion leaves the key out.
        val disposable = questionApi.getQuestionList(mapOf("cursor" to cursor, "limit" to 20, "whether_answered" to 2))
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<ListResp<Question>>() {
                    override fun onNext(data: ListResp<Question>) {
                        // If no view is attached when the response arrives, the page is dropped
                        // and nothing is logged or shown.
                        if (view == null) return
                        Logger.log(JSON.toJSONString(data))
                        (view as ISelfQuoraView).showQuestions(data.items, data.next_cursor, data.total_count)
                    }
                })
        // Hands the subscription to the base presenter, so these requests are held there rather
        // than here.
        addDisposable(disposable)
    }

    //获取所有我发送的问题
    fun getAllMySendQuestion(cursor: String) {
        // The same request without a whether_answered filter, so only cursor and limit are sent.
        val disposable = questionApi.getQuestionList(mapOf("cursor" to cursor, "limit" to 20))
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<ListResp<Question>>() {
                    override fun onNext(data: ListResp<Question>) {
                        if (view == null) return
                        Logger.log(JSON.toJSONString(data))
                        (view as ISelfQuoraView).showQuestions(data.items, data.next_cursor, data.total_count)
                    }
                })
        addDisposable(disposable)
    }

    //获取所有我未回答的问题
    fun getAllMyUnAnsweredQuestion(cursor: String) {
        // Arguments are positional: 0, then the cursor, then 20, the same page size the map-based
        // calls use.
        val disposable = questionApi.unAnsweredList(0, cursor, 20)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<ListResp<Question>>() {
                    override fun onNext(data: ListResp<Question>) {
                        if (view == null) return
                        Logger.log(JSON.toJSONString(data))
                        (view as ISelfQuoraView).showQuestions(data.items, data.next_cursor, data.total_count)
                    }
                })
        addDisposable(disposable)
    }

    //获取所有我的问题
    fun getAllMyQuestion(cursor: String) {
        // Same positional form as unAnsweredList, with a trailing 1 as an extra argument.
        val disposable = questionApi.myQuestionList(0, cursor, 20, 1)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<ListResp<Question>>() {
                    override fun onNext(data: ListResp<Question>) {
                        if (view == null) return
                        Logger.log(JSON.toJSONString(data))
                        (view as ISelfQuoraView).showQuestions(data.items, data.next_cursor, data.total_count)
                    }
                })
        addDisposable(disposable)
    }

    //获取所有我已回答的问题
    fun getAllMyAnsweredQuestion(cursor: String) {
        val disposable = questionApi.getQuestionList(mapOf("cursor" to cursor, "limit" to 20, "whether_answered" to 1))
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<ListResp<Question>>() {
                    override fun onNext(data: ListResp<Question>) {
                        if (view == null) return
                        Logger.log(JSON.toJSONString(data))
                        (view as ISelfQuoraView).showQuestions(data.items, data.next_cursor, data.total_count)
                    }
                })
        addDisposable(disposable)
    }

    //删除问题
    fun delete(questionId: Int) {
        val params = HashMap<String, Int>()
        params["question_id"] = questionId
        // The response string is only logged, errors go to an empty handler, and this subscription
        // is not passed to addDisposable.
        questionApi.deleteQuestion(params).compose(RequestTransformer()).subscribe(Consumer<String>
            { data -> Logger.log(data) }, Consumer<Throwable> { throwable -> })
    }

}
