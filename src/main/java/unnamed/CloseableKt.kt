/*
 * Closes a resource after work on it ends, so that a failure inside close never hides the
 * exception that ended the work. use and closeFinally follow the same three cases. A null resource
 * is left alone, a clean run closes normally and may throw, and after a failure any close
 * exception is attached to the first one as suppressed.
 */
package unnamed

@SinceKotlin("1.2")
private inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // Recorded so the finally block can tell a failed run, where close errors are suppressed,
        // from a clean one, where they propagate.
        exception = e
        throw e
    } finally {
        when {
            this == null -> {}
            exception == null -> close()
            else ->
                try {
                    close()
                } catch (closeException: Throwable) {
                    exception.addSuppressed(closeException)
                }
        }
    }
}

/**
  Closes [closeable] if it is not null; a failure while closing is added to [cause] as suppressed.
 */
@SinceKotlin("1.2")
public fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) = when {
    closeable == null -> {}
    cause == null -> closeable.close()
    else ->
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
