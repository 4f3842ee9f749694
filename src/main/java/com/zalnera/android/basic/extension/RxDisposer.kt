/*
 * Gives an implementer one shared CompositeDisposable to collect subscriptions, a way to clear
 * them through SubscriptionUtils, and a shortcut that applies SchedulerProvider's schedulers.
 */
package com.zalnera.android.basic.extension

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.SchedulerProvider
import unnamed.SubscriptionUtils

interface RxDisposer {

    var csp: CompositeDisposable

    @Deprecated("use witsfragment.collect()")
    fun Disposable.collect() {
        // A disposed composite would dispose any newly added item at once, so a fresh composite
        // replaces it before the add.
        if (csp == null || csp.isDisposed) {
            csp = CompositeDisposable()
        }
        csp.add(this)
    }

    fun unsubscribe() {
        SubscriptionUtils.unsubscribe(csp)
    }

    fun <T> Observable<T>.ioMain(): Observable<T> {
        return compose(SchedulerProvider.applySchedulers<T>())!!
    }

}
