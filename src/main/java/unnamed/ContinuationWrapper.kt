/*
 * Lets an experimental-API continuation be resumed through the stable Continuation interface,
 * converting its context once at construction and splitting each Result into resume or
 * resumeWithException.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** CO连续体包装类 */
internal class ContinuationWrapper<T>(val continuation: kotlin.coroutines.experimental.Continuation<T>) : Continuation<T> {

    override val context: CoroutineContext = ContinuationConverter.convert(continuation.context)

    override fun resumeWith(result: Result<T>) {
        if (result.isSuccess) {
            // A success carrying null still resumes, with null cast to T.
            continuation.resume(result.getOrNull() as T)
        }
        if (result.isFailure) {
            result.exceptionOrNull()?.let { continuation.resumeWithException(it) }
        }
    }
}
