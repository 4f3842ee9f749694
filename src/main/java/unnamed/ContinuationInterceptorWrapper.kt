/*
 * Adapts an interceptor from the experimental coroutines API to the stable ContinuationInterceptor
 * interface. Interception converts the stable continuation to the experimental kind, lets the
 * wrapped interceptor wrap it, and converts the result back, so each side sees its own
 * continuation type. The other overridden members only defer to the interface defaults.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** CO拦截器包装类 */
internal class ContinuationInterceptorWrapper(val interceptor: kotlin.coroutines.experimental.ContinuationInterceptor) : ContinuationInterceptor {

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        return ContinuationConverter.convert(interceptor.interceptContinuation(ContinuationConverter.convert(continuation)))
    }

    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        super.releaseInterceptedContinuation(continuation)
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return super.fold(initial, operation)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return super.get(key)
    }

    /**
     * Reports the stable interceptor key, so a lookup by ContinuationInterceptor in a stable
     * context finds this wrapper.
     */
    override val key: CoroutineContext.Key<*> get() = ContinuationInterceptor

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return super.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }
}
