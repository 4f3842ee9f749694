/*
 * Searches tags through the label API and hands each page to the list presenter through
 * onDataLoaded. Two paths share the keyword and cursor: loadData fetches the page at the current
 * cursor for the stored keyword, while attach turns typing in a search box into debounced searches
 * that reset both first. Both register their subscriptions with addDisposable.
 */
package com.zalnera.social.ui.post.label

import com.zalnera.android.basic.app.fragment.list.ListContract
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.ResponseBody
import com.zalnera.android.basic.widget.EditTextWithDel
import com.zalnera.social.bean.label.Label
import io.reactivex.BackpressureStrategy
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit
import unnamed.ApiClient
import io.reactivex.functions.Function
import unnamed.LabelApi
import unnamed.RequestTransformer
import unnamed.SchedulerProvider

class LabelPresenter(view: LabelListView) : ListContract.Presenter<Label, LabelListView>(view) {

    /**
     * Search text shared by both paths; attach overwrites it on every settled text change, so
     * later loadData paging keeps the same query.
     */
    var keyword: String? = null

    private val labelApi by lazy { ApiClient.create(LabelApi::class.java) }

    override fun loadData(refresh: Boolean) {
        val disposable = labelApi.searchTag(keyword, cursor, 20)
            .compose(RequestTransformer())
            .subscribeWith(object : EntitySubscriber<CommonList<Label>>(getView()) {
                override fun onNext(t: CommonList<Label>) {
                    // A null or empty cursor marks the first page, and that flag is passed on as
                    // the second argument.
                    onDataLoaded(t, cursor.isNullOrEmpty())
                }
            })
        addDisposable(disposable)
    }

    fun attach(view: EditTextWithDel) {
        // Typing must pause for 220 ms before a search starts, and switchMap drops an in-flight
        // request when a newer keyword arrives, so stale results never reach the list.
        val disposable = view.textChanges()
            .debounce(220, TimeUnit.MILLISECONDS)
            .doOnNext {
                keyword = it
                // Clearing the cursor makes each new keyword start from the first page.
                cursor = null
            }
            .switchMap { keyword ->
                labelApi
                    .searchTag(keyword, cursor, 20)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .onErrorReturn(EmptyResponseOnError)
            }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribeWith(object : DisposableSubscriber<ResponseBody<CommonList<Label>>?>() {
                override fun onComplete() {
                    Logger.log("onComplete")
                }

                override fun onNext(response: ResponseBody<CommonList<Label>>?) {
                    // Responses without data are skipped, leaving the current list in place.
                    val data = response?.data ?: return
                    onDataLoaded(data, true)
                }

                override fun onError(t: Throwable?) {
                    t ?: return
                    Logger.log(t.message)
                }
            })
        addDisposable(disposable)
    }


    object IgnoreError : Function<Throwable, CommonList<Label>> {
        override fun apply(t: Throwable): CommonList<Label> = CommonList()
    }

    /**
     * Turns a failed search into an empty ResponseBody, so the error never reaches onError and the
     * text-change stream keeps running for later keystrokes.
     */
    object EmptyResponseOnError : Function<Throwable, ResponseBody<CommonList<Label>>> {
        override fun apply(t: Throwable): ResponseBody<CommonList<Label>> = ResponseBody()
    }
}
