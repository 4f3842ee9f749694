/*
 * A view that also answers its web page: sendToJs returns data to a named page callback. By
 * default, onDetailLoaded forwards the loaded result to the callback named by the request.
 */
package unnamed

import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.curriculum.Result

/**
 * The view of CurriculumArticlePresenter: the page that shows a bought content in a web template.
 */
interface PaidDetailCallBack : IBaseNetView {

    /** Answers the page's callback [callback] with [data] as JSON. */
    fun <T> sendToJs(callback: String?, data: T)

    /** Course and content loaded for the page's request [ci]. */
    fun onDetailLoaded(ci: String, result: Result) {
        sendToJs(ci, result)
    }

    /** The page has shown the content. */
    fun closeCurriculumDetail()

    fun setUserVisible(visible: Boolean)
}
