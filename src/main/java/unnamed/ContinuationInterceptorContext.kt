/*
 * Bridges two coroutine APIs: a kotlin.coroutines interceptor is placed in an experimental
 * context, and continuations are converted on the way in and out.
 */
package unnamed

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.ContinuationInterceptor
import kotlin.coroutines.experimental.CoroutineContext

// Exposes a non-experimental interceptor as an experimental one
internal class ContinuationInterceptorContext(val interceptor: kotlin.coroutines.ContinuationInterceptor) :
        ContinuationInterceptor {
    override val key: CoroutineContext.Key<*>
        get() = ContinuationInterceptor.Key

    /**
     * Converts the continuation, lets the wrapped interceptor wrap it, then converts the result
     * back.
     */
    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = ContinuationConverter.convert(interceptor.interceptContinuation(ContinuationConverter.convert(continuation)))
}
