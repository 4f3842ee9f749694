/*
 * Supplies addSuppressed to Kotlin's platform layer by delegating to Throwable.addSuppressed.
 */
package unnamed

import kotlin.internal.PlatformImplementations

internal open class ThrowableSuppressor : PlatformImplementations() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)
}
