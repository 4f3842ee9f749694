/*
 * Base fragment for searching within one circle: it reads the circle id from its arguments and
 * listens to the hosting activity's keyword stream. getData taps each keyword to store it and
 * reset the cursor, then passes the stream to the subclass's dataStream.
 */
package com.zalnera.social.ui.search.searchInCircle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.social.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.WitsFragment

abstract class BaseSearchInCircleFragment : WitsFragment() {

    companion object {
        private var CIRCLE_ID_KEY = "circleId"
        fun getCircleIdKey(): String {
            return CIRCLE_ID_KEY
        }
    }

    /**
     * Emptied by keepCurrentKeyword on each new keyword, so paging starts over.
     */
    var cursor: String = ""
    val LIMIT = 100

    val circleId by lazy {
        // Empty when there are no arguments or the key is missing.
        this.arguments?.getString(CIRCLE_ID_KEY) ?: ""
    }

    val stateOperator by lazy {
        RecyclerStateManager()
    }

    var currentKeyword: String = ""

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_recycler, container, false)

    override fun initView(view: View) {

    }

    override fun getData() {
        // If the activity is not a KeywordSubjectProvider, nothing is subscribed and no data
        // loads.
        if (activity is KeywordSubjectProvider) {
            // doOnNext runs before the subclass's operators see the keyword, so currentKeyword and
            // cursor are already updated.
            val observable = (activity as KeywordSubjectProvider).keywordSubject.doOnNext { keepCurrentKeyword(it) }
            val disposable = dataStream(observable)
            if (disposable != null) addDisposable(disposable)
        }
    }

    // Builds the search stream from the keyword stream; a returned disposable is tracked by the fragment.
    abstract fun dataStream(obs: Observable<String>): Disposable?

    open fun searchByKeyWord(keyword: String) {
    }

    open fun keepCurrentKeyword(word: String) {
        currentKeyword = word
        cursor = ""
    }
}
