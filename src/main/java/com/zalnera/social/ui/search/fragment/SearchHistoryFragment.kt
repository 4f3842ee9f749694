/*
 * Shows hot searches and per-circle recent keywords as tappable tags, and stores the keyword list
 * with Paper under a key built from the circle id. The history is read from storage on first use,
 * changed in memory by taps and deletes, and written back only in onDestroy. getData zips the
 * hot-search request with the history, then fills the hot card and rebuilds the tags on the main
 * thread.
 */
package com.zalnera.social.ui.search.fragment

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.bean.SimpleCallBack
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.takeAtMost
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.R
import com.zalnera.social.bean.search.HotItem
import io.paperdb.Paper
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_search_history.*
import unnamed.ApiClient
import unnamed.CollectionUtils
import unnamed.KeyWordProvider
import unnamed.RequestTransformer
import unnamed.SchedulerProvider
import unnamed.SearchApi
import unnamed.WitsFragment

class SearchHistoryFragment : WitsFragment(), IBaseNetView {
    /**
     * Created on first access, so a client is built only when something uses it.
     */
    val api: SearchApi by lazy {
        ApiClient.create(SearchApi::class.java)
    }

    /**
     * Falls back to -1 when there are no arguments or no CIRCLEID entry, which gives the key
     * SEARCH_HISTORY-1.
     */
    val circlId: Int by lazy { arguments?.getInt("CIRCLEID", -1) ?: -1 }

    /**
     * Loaded from storage once, on first access; later edits stay in memory until onDestroy saves
     * them.
     */
    val history: MutableList<String> by lazy { loadHistory(circlId) }

    private var parentContainer: View? = null

    companion object {
        fun newInstance(circleId: Int): SearchHistoryFragment {
            val args = Bundle()
            args.putInt("CIRCLEID", circleId)
            val fragment = SearchHistoryFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Each circle gets its own storage entry; for example, circle 12 uses SEARCH_HISTORY12.
         */
        private fun key(circleId: Int): String {
            return "SEARCH_HISTORY" + circleId.toString()
        }

        fun delete(circleId: Int = -1) {
            Paper.book().delete(key(circleId))
        }

        /**
         * Returns the empty default list when nothing is stored or the read throws, so callers
         * never receive null.
         */
        fun loadHistory(circleId: Int = -1): MutableList<String> {
            val defaultList: ArrayList<String> = arrayListOf()
            return try {
                Paper.book().read(key(circleId), defaultList) ?: defaultList
            } catch (e: Exception) {
                e.printStackTrace()
                defaultList
            }
        }

        fun hasHistory(circleId: Int = -1): Boolean {
            return !CollectionUtils.isEmpty(loadHistory(circleId))
        }

        fun saveHistory(h: MutableList<String>, circleId: Int = -1) {
            Paper.book().write(key(circleId), h)
        }

        /**
         * Removing the keyword before inserting it at index 0 moves a repeated keyword to the
         * front instead of storing it twice. Null or empty keywords are ignored.
         */
        private fun addKeyword(keyword: String?, circleId: Int = -1) {
            if (TextUtils.isEmpty(keyword)) return
            var h = Paper.book().read<ArrayList<String>>(key(circleId))
            if (h == null) {
                h = arrayListOf()
            }
            if (keyword != null) {
                h.remove(keyword)
                h.add(0, keyword)
                h.takeAtMost(5)
                Paper.book().write(key(circleId), h)
            }
        }
    }


    fun needShow(): Boolean {
        return true
    }

    /**
     * Taps on a hot-search entry go through the same select path as taps on history tags.
     */
    private fun showHeaders() {
        hot_search_card.apply {
            cb = object : SimpleCallBack<String> {
                override fun notify(data: String?) {
                    select(data)
                }
            }
        }
    }

    /**
     * Inflates with flexBox only to get layout params, then adds the tag with 8dp top and right
     * margins.
     */
    private fun addItem(str: String) {
        val tagView = (LayoutInflater.from(context).inflate(R.layout.view_search_history_tag, flexBox, false))
        val tv_hitory = tagView.findViewById<TextView>(R.id.tv_hitory)
        val tv_dek = tagView.findViewById<TextView>(R.id.tv_dek)
        tv_hitory.text = str
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, context.dip2px(8f), context.dip2px(8f), 0)
        tagView.setOnClickListener {
            select(str)
        }
        // Drops the word from the in-memory history and removes the parent view of the delete
        // button. The section hides once no words remain.
        tv_dek.setOnClickListener {
            history.remove(str)
            val cv = (it.parent as View)
            flexBox.removeView(cv)
            if (history.size == 0) ll_history.visibility = View.GONE
        }
        flexBox.addView(tagView, params)
    }

    /**
     * zip emits once both sources deliver a value. onNext redraws the tags from the history field,
     * not from the second value of the pair.
     */
    override fun getData() {
        Observable.zip(api.hotSearch().compose(RequestTransformer(true)),
                Observable.just<List<String>>(history).subscribeOn(SchedulerProvider.io()),
                PairCombiner)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(object : EntitySubscriber<Pair<CommonList<HotItem>, List<String>>>() {
                    override fun onNext(t: Pair<CommonList<HotItem>, List<String>>) {
                        // The response arrives asynchronously, so the views are touched only while
                        // the fragment is still attached.
                        if (isAdded && hot_search_card != null) {
                            hot_search_card.setData(t.first)
                            updateSearchHistoryUI()
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (isAdded && hot_search_card != null) {
                            hot_search_card.visibility = View.GONE
                        }
                    }
                })
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_history, container, false)
    }

    fun getParentContainer(): View? {
        return parentContainer
    }

    fun setParentContainer(parentContainer: View?) {
        this.parentContainer = parentContainer
    }

    /**
     * Clears the existing tags first, so calls from both initView and onNext do not duplicate
     * them.
     */
    fun updateSearchHistoryUI() {
        val flex = flexBox
        if (flex.childCount > 0) flex.removeAllViews()
        history.forEach {
            addItem(it)
        }
        ll_history.visibility = if (history.size > 0) View.VISIBLE else View.GONE
        tv_delete.setOnClickListener {
            flexBox.removeAllViews()
            // removes the entry stored under this circle's key; the cleared list is written back on destroy
            delete(circlId)
            history.clear()
            ll_history.visibility = View.GONE
        }
    }

    override fun initView(view: View) {
        showHeaders()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hot_search_card.isNestedScrollingEnabled = false
        }
        flexBox.flexDirection = 0
        flexBox.flexWrap = 1

        updateSearchHistoryUI()
    }

    /**
     * The container is looked up right after commit, which schedules the replacement rather than
     * running it at once.
     */
    fun show(activity: AppCompatActivity, id: Int) {
        activity.supportFragmentManager.beginTransaction().replace(id, this).commit()
        parentContainer = activity.findViewById(id)
    }

    /**
     * Null does nothing. Otherwise the keyword goes to the hosting context if it is a
     * KeyWordProvider, and then into the history.
     */
    private fun select(str: String?) {
        str ?: return
        (context as? KeyWordProvider)?.update(str)
        saveKeyword(str)
    }

    /**
     * Only the trimmed form is stored, so " cat" and "cat" become one entry at the front; nothing
     * here limits the list's length.
     */
    fun saveKeyword(str: String) {
        history.remove(str.trim())
        history.add(0, str.trim())
    }


    /**
     * Saves the in-memory history, including deletions and clears, under this circle's key.
     */
    override fun onDestroy() {
        saveHistory(history, circlId)
        super.onDestroy()
    }

    /**
     * Both error hooks return false for every input.
     */
    override fun apiError(code: Int, msg: String?): Boolean {
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        return false
    }
}
