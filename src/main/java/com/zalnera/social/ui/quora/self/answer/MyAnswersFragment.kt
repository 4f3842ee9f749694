/*
 * Lists the questions put to the user, one page per cursor. loadPage picks the presenter request
 * for the chosen filter, and the presenter's page comes back through showAnswers to the base's
 * showPage with its next cursor.
 */
package com.zalnera.social.ui.quora.self.answer

import com.zalnera.social.bean.quora.Question
import com.zalnera.social.ui.quora.self.SelfQuoraActivity
import com.zalnera.social.ui.quora.self.SelfQuoraListFragment

/** 我的回答: the questions put to the user. */
class MyAnswersFragment : SelfQuoraListFragment<MyAnswersPresenter>(1), MyAnswersPresenter.IAnswerListView {

    override fun createPresenter() = MyAnswersPresenter(this)

    /**
     * Any filter value other than unanswered or answered loads every question, unfiltered.
     */
    override fun loadPage(filterType: Int, cursor: String) {
        when (filterType) {
            SelfQuoraActivity.unansweredFilter -> presenter.getAllMyAnswersThatnotbeenAnswered(cursor)
            SelfQuoraActivity.answeredFilter -> presenter.getAllMyAnswersThatbeenAnswered(cursor)
            else -> presenter.getAllMyAnswers(cursor)
        }
    }

    override fun showAnswers(questions: List<Question>, nextCursor: String) = showPage(questions, nextCursor)

    companion object {
        fun newInstance() = MyAnswersFragment()
    }
}
