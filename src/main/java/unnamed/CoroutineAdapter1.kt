/*
 * Lets a one-argument action written against the current Continuation type be called with an
 * experimental-package Continuation, converting that continuation through ContinuationConverter on
 * every invoke.
 */
package unnamed

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
private class CoroutineAdapter1<in T1, R>(function: IndexedAction<T1, Continuation<R>, Any?>)
    : IndexedAction<T1, kotlin.coroutines.experimental.Continuation<R>, Any?> {
    val function: IndexedAction<T1, Continuation<R>, Any?> =
            function as IndexedAction<T1, Continuation<R>, Any?>

    override fun invoke(p1: T1, p2: kotlin.coroutines.experimental.Continuation<R>): Any? {
        return function.invoke(p1, ContinuationConverter.convert(p2))
    }
}
