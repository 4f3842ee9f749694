/*
 * Requests received and sent answers through QuestionApi.questionList with the caller's cursor and
 * a page size of 20. The two methods differ only in the two boolean arguments. Each result goes to
 * a consumer that does nothing, and each subscription is passed to addDisposable.
 */
package com.zalnera.social.ui.quora.self.answer

import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.circle.MemberList
import com.zalnera.social.bean.quora.Question
import com.zalnera.social.bean.topic.TopicList
import unnamed.AbsPresenter
import unnamed.ApiFactory
import unnamed.QuestionApi
import unnamed.RequestTransformer

/**
 * 我的回答列表
 * */
class SelfQuoraChildAnswerPresenter(view: ISelfAnswersView) : AbsPresenter<ISelfAnswersView>(view) {

    /**
     * Created eagerly when the presenter is constructed.
     */
    private var questionApi: QuestionApi = ApiFactory.create(QuestionApi::class.java)

    fun getAllReceivedAnswer(cursor: String) {
        val disposable = questionApi.questionList(1, 0, cursor, 20, false, true)
                .compose(RequestTransformer())
                .subscribe(TopicListIgnorerAlt)
        addDisposable(disposable)
    }

    fun getAllSentAnswer(cursor: String) {
        // The booleans are swapped relative to getAllReceivedAnswer: true, false here against
        // false, true there.
        val disposable = questionApi.questionList(1, 0, cursor, 20, true, false)
                .compose(RequestTransformer())
                .subscribe(TopicListIgnorer)
        addDisposable(disposable)
    }

    interface ITopicListView : IBaseNetView {

        fun showQuestions(questions: List<Question>)

        fun showTopics(topics: TopicList)

        fun showMembers(members: MemberList)

    }

    /**
     * The view type this presenter is bound to.
     */
    interface ISelfAnswersView : IBaseNetView {

        fun showLoading()

        fun hideLoading()

        fun showEmpty()

    }

}
