package unnamed

import android.os.Build
import io.reactivex.Con
import io.reactivex.disposables.Aux

//Rx
fun <T : Any> Con<T>.ioCompat(): Con<T> =
        c(when {
            // Huawei devices run io work on CompatExecutor's executor; all others use the default
            // io scheduler.
            Build.MANUFACTURER.toLowerCase().contains("huawei") -> SchedulerProvider2.io(CompatExecutor.executor())
            else -> SchedulerProvider2.io()
        })

/**
 * Registers this disposable under the key any so it can be tracked with that owner.
 */
fun Aux.collect(any: Any): Aux = apply { DisposableTracker.instance.collect(any, this) }

/**
 * Subscribes on the io scheduler (with the Huawei case) and delivers on the UI thread.
 */
fun <T : Any> Con<T>.ioMain(): Con<T> =
        ioCompat().androidMain()

fun <T> T.track(): T = apply { DisposableTracker.instance.track() }

fun <T> T.trackWith(any: Any): T = apply { DisposableTracker.instance.track(any) }

fun <T : Any> Con<T>.androidMain(): Con<T> =
        a(SchedulerProvider.ui())
