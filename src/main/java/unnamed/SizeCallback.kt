/*
 * Generic callback with a single onSuccess that receives the result.
 */
package unnamed

/**
 * Told a size once it is known.
 */
interface SizeCallback<T> {
    fun onSuccess(result: T)
}
