/*
 * Declares coroutine suspension helpers whose own bodies only throw NotImplementedError, as their
 * messages mark them intrinsic; suspendCoroutineOrReturn delegates to
 * suspendCoroutineUninterceptedOrReturn and gives block the continuation after passing it through
 * aux.a.
 */
package unnamed

import kotlin.NotImplementedError
import kotlin.coroutines.experimental.Continuation
import kotlin.internal.InlineOnly

@InlineOnly
@SinceKotlin("1.2")
inline fun <T> Continuation<T>.intercepted(): Continuation<T> =
		throw NotImplementedError("Implementation of intercepted is intrinsic")

@InlineOnly
@SinceKotlin("1.1")
inline suspend fun <T> suspendCoroutineOrReturn(crossinline block: (Continuation<T>) -> Any?): T =
		suspendCoroutineUninterceptedOrReturn { cont ->
			block(kotlin.coroutines.experimental.jvm.internal.aux.a(cont))
		}

@InlineOnly
@SinceKotlin("1.2")
inline suspend fun <T> suspendCoroutineUninterceptedOrReturn(crossinline block: (Continuation<T>) -> Any?): T =
		throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
