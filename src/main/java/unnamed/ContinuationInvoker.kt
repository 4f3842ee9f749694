/*
 * Adapts a function taking a current `Continuation` into one taking an experimental
 * `Continuation`, converting via `toContinuation()`.
 */
package unnamed

private class ContinuationInvoker<R> constructor(val function: Function1<kotlin.coroutines.Continuation<R>, Any?>) : Function1<kotlin.coroutines.experimental.Continuation<R>, Any?> {
    override fun invoke(continuation: kotlin.coroutines.experimental.Continuation<R>): Any? = this.function.invoke(continuation.toContinuation())
}
