/*
 * Lets a two-argument action written against the current Continuation type be called with an
 * experimental-package Continuation, converting that continuation through ContinuationConverter
 * before passing all three arguments on.
 */
package unnamed

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
private class CoroutineAdapter2<in T1, in T2, R>(function: BiIndexedAction<T1, T2, Continuation<R>, Any?>)
    : BiIndexedAction<T1, T2, kotlin.coroutines.experimental.Continuation<R>, Any?> {
    val function: BiIndexedAction<T1, T2, Continuation<R>, Any?> =
            function as BiIndexedAction<T1, T2, Continuation<R>, Any?>

    override fun invoke(p1: T1, p2: T2, p3: kotlin.coroutines.experimental.Continuation<R>): Any? {
        return function.invoke(p1, p2, ContinuationConverter.convert(p3))
    }
}
