/*
 * Helpers that choose threads for Observables and register or dispose Disposables through
 * DisposableCollector, keyed by any object.
 */
package unnamed

import android.os.Build
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

//Rx
fun <T : Any> Observable<T>.ioCompat(): Observable<T> =
        subscribeOn(when {
            // The manufacturer name is lowercased, so any spelling containing "huawei" gets an io
            // scheduler built on CompatExecutor's executor; all other devices use the default one.
            Build.MANUFACTURER.toLowerCase().contains("huawei") -> SchedulerProvider.io(CompatExecutor.executor())
            else -> SchedulerProvider.io()
        })

fun Disposable.collect(any: Any): Disposable = apply { DisposableCollector.collect(any, this) }

/**
 * Subscribes on the chosen io scheduler and delivers results on the main thread.
 */
fun <T : Any> Observable<T>.ioMain(): Observable<T> =
        ioCompat().androidMain()

/**
 * Disposes everything in the collector, whatever the receiver is, and returns the receiver
 * unchanged.
 */
fun <T> T.track(): T = apply { DisposableCollector.disposeAll() }

fun <T> T.trackWith(any: Any): T = apply { DisposableCollector.dispose(any) }

fun <T : Any> Observable<T>.androidMain(): Observable<T> =
        observeOn(SchedulerProvider.mainThread())
