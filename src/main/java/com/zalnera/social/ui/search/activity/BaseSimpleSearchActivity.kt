/*
 * A search screen base that turns debounced edits of the query field into a keyword stream and
 * uses it both to swap between a history panel and the results list and to call the subclass's
 * search. Subclasses supply cacheId for the history fragment, initRV for the list and search
 * itself. initView wires everything: it reads the starting keyword from the intent extras,
 * subscribes to the field, shows the history and posts a task that writes the starting keyword
 * back into the field.
 */
package com.zalnera.social.ui.search.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.autoHideKeyBoard
import com.zalnera.android.basic.extension.showKeyboard
import com.zalnera.android.basic.widget.EditTextWithDel
import com.zalnera.social.R
import unnamed.KeyWordProvider
import com.zalnera.social.ui.search.fragment.SearchHistoryFragment
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_simple_search.*
import unnamed.BundleHelper
import unnamed.Route
import unnamed.SchedulerProvider

@Route("wits://localhost/one_search/:s{type}")
abstract class BaseSimpleSearchActivity : WitsActivity(), KeyWordProvider {

    var keyword: String? = ""

    /**
     * Starts with an empty string, so each new subscriber, including the visibility one, gets a
     * value at once and history can show before any typing.
     */
    private val keywordSubject = BehaviorSubject.createDefault("")

    val historyFragment: SearchHistoryFragment by lazy {
        SearchHistoryFragment.newInstance(cacheId())
    }

    abstract fun cacheId(): Int

    private fun setupHistoryVisibility() {
        addDisposable(
                keywordSubject.observeOn(SchedulerProvider.mainThread()).subscribe {
                    // History shows only while the keyword is empty and the fragment reports
                    // content; otherwise the refresh layout takes its place, so the container and
                    // refresh layout always get opposite visibilities here.
                    val needShowHistory = TextUtils.isEmpty(it) && historyFragment.needShow()
                    container.visibility = if (needShowHistory) View.VISIBLE else View.GONE
                    if (needShowHistory) {
                        historyFragment.updateSearchHistoryUI()
                    }
                    refresh_layout.visibility = if (needShowHistory) View.GONE else View.VISIBLE
                }
        )
        // A failure to show the fragment is printed and swallowed, so the screen still opens
        // without the history panel.
        try {
            historyFragment.show(this, R.id.container)
            container.isClickable = true
            if (historyFragment.needShow()) {
                container.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun search(keyword: String?)

    override fun getContentViewRes(): Int = R.layout.activity_simple_search

    override fun update(str: String) {
        // Posting to the main looper lets callers on any thread use this; the task sets keyword
        // before filling the field.
        Handler(Looper.getMainLooper()).post(
                SetKeywordTask(edt_query, this, str)
        )
    }

    override fun rememberKeyword(obj: Any) {
        saveKeyWord(obj.toString())
    }

    fun saveKeyWord(keyword: String) {
        historyFragment.saveKeyword(keyword)
    }

    abstract fun initRV(rv: RecyclerView)

    @SuppressLint("CheckResult")
    override fun initView() {
        cancel.setOnClickListener { finish() }

        keyword = BundleHelper.getString(intent.extras, "keyword")
        initRV(recyclerView)
        // An edit reaches keywordSubject only after 220 ms without another change, so a burst of
        // typing emits only the last text.
        edt_query.textChanges().debounce(220, TimeUnit.MILLISECONDS).subscribe {
            if (it != null) keywordSubject.onNext(it)
        }

        setupHistoryVisibility()

        edt_query.showKeyboard()
        recyclerView.autoHideKeyBoard()

        if (!TextUtils.isEmpty(keyword)) {
            // Posted rather than run now, so the field is filled after initView finishes.
            Handler(Looper.getMainLooper()).post(
                    RestoreKeywordTask(edt_query, this))
        }

        addDisposable(
                keywordSubject.observeOn(SchedulerProvider.mainThread()).subscribe {
                    if (it != null) {
                        keyword = it
                        // An empty or blank value such as "" or "  " still replaces keyword but
                        // starts no search.
                        if (!keyword.isNullOrBlank()) {
                            search(keyword)
                        }
                    }
                }
        )

        refresh_layout.setOnRefreshListener {
            // Unlike the stream path, refresh calls search even when keyword is blank or null.
            search(keyword)
        }
    }

    override fun provide(): BehaviorSubject<String> = keywordSubject

    internal class RestoreKeywordTask(private val editText: EditTextWithDel,
                                      private val activity: BaseSimpleSearchActivity)
        : Runnable {

        override fun run() {
            // Reads activity.keyword when the task runs, not when it is posted.
            editText.setText(activity.keyword)
            editText.moveCursorToEnd()
        }
    }

    internal class SetKeywordTask(
            private val editText: EditTextWithDel,
            private val activity: BaseSimpleSearchActivity,
            private val text: String
    ) : Runnable {

        override fun run() {
            activity.keyword = text
            editText.setText(activity.keyword)
            editText.moveCursorToEnd()
        }
    }
}
