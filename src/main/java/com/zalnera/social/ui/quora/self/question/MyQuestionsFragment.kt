/*
 * Lists the questions the user asked, one page per cursor. loadPage picks the presenter request
 * for the chosen filter, and the presenter's page comes back through onQuestionsLoaded to the
 * base's showPage with its next cursor.
 */
package com.zalnera.social.ui.quora.self.question

import com.zalnera.social.bean.quora.Question
import com.zalnera.social.ui.quora.self.SelfQuoraActivity
import com.zalnera.social.ui.quora.self.SelfQuoraListFragment

/** 我的提问: the questions the user asked. */
class MyQuestionsFragment : SelfQuoraListFragment<MyQuestionsPresenter>(0), MyQuestionsPresenter.IMyQuestionsView {

    override fun createPresenter() = MyQuestionsPresenter(this)

    /**
     * Any filter value other than unanswered or answered loads all the user's questions,
     * unfiltered.
     */
    override fun loadPage(filterType: Int, cursor: String) {
        when (filterType) {
            SelfQuoraActivity.unansweredFilter -> presenter.getAllMyQuestionsThatnotbeenAnswered(cursor)
            SelfQuoraActivity.answeredFilter -> presenter.getAllMyQuestionsThatbeenAnswered(cursor)
            else -> presenter.getAllMyQuestions(cursor)
        }
    }

    override fun onQuestionsLoaded(questions: List<Question>, nextCursor: String) = showPage(questions, nextCursor)

    companion object {
        fun newInstance() = MyQuestionsFragment()
    }
}
