/*
 * A base for the result pages of a search screen. The host activity, as a KeyWordProvider,
 * supplies a stream of queries, and each subclass turns that stream into results through
 * dataStream and loads pages with loadData. getData trims the stream, drops blank queries and
 * records each query in keyword before the subclass sees it. initList hooks scrolling to the end
 * to loadData for the same keyword with needRefresh false. showCover, initCover and removeCover
 * only toggle the cover's visibility, and do nothing when the layout has no cover.
 */
package com.zalnera.social.ui.search.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.KeyWordProvider
import unnamed.LoadMoreController
import unnamed.LoadMoreFooter
import unnamed.WitsFragment

/**
 * One page of results of a search screen: its list follows the host's query (KeyWordProvider);
 * a cover hides the list until the first results of a query are shown.
 */
abstract class BaseSearchFragment<A : RecyclerView.Adapter<*>> : WitsFragment(), IBaseNetView {

    /**
     * Both are set in initView; reading either before the view exists throws.
     */
    lateinit var adapter: A
    lateinit var recyclerView: RecyclerView

    /** The current query, set as each one arrives. */
    var keyword: String? = null

    /** Cursor of the next page of the current query; "" for the first. */
    var cursor: String = ""

    /** Next pages on scrolling to the end (subclasses that page call initList). */
    val paginator = LoadMoreController()

    private var cover: View? = null

    abstract fun createAdapter(context: Context): A

    /** Turns the query stream into the page's results; the disposable ends with the view. */
    abstract fun dataStream(obs: Observable<String>): Disposable?

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_search_result, container, false)

    override fun initView(view: View) {
        cover = view.findViewById(R.id.search_cover)
        recyclerView = view.findViewById(R.id.recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is made per view, so a rebuilt view starts with a fresh, empty adapter.
        adapter = createAdapter(context!!)
        recyclerView.adapter = adapter
    }

    /** Loads the next page of the current query when the list is scrolled to its end. */
    fun initList() {
        paginator.start(recyclerView, LoadMoreFooter.DEFAULT, LoadMoreController.LoadMoreListener {
            // With no query yet, scrolling to the end loads nothing.
            keyword?.let { loadData(it, false) }
        })
    }

    override fun getData() {
        // A host that provides no queries leaves the page without results.
        val provider = activity as? KeyWordProvider ?: return
        // An empty query shows the host's history instead of results, so only typed queries search.
        val words = provider.provide()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .doOnNext { keyword = it }
        // The subscription joins the fragment's disposables so it ends with them; a subclass that
        // returns null keeps nothing.
        dataStream(words)?.let { addDisposable(it) }
    }

    /** A page of results of [word]; subclasses load it and call super first. */
    open fun loadData(word: String, needRefresh: Boolean) {
        keyword = word
    }

    fun showCover() {
        cover?.visibility = View.VISIBLE
    }

    fun initCover() = showCover()

    fun removeCover() {
        cover?.visibility = View.GONE
    }

    /** The pages sit under the host's query bar and tabs: they have no toolbar of their own. */
    open fun setToolbarView() {
    }

    fun addSubscription(disposable: Disposable) = addDisposable(disposable)

    override fun apiError(code: Int, msg: String?) = false

    override fun error(throwable: Throwable?) = false
}
