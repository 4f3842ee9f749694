/*
 * One cached thread pool, created on the first executor() call, which starts threads as they are
 * needed and reuses idle ones.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The executor io work runs on where the default io scheduler is not used (see ioCompat).
 */
object CompatExecutor {

    private val executor: Executor by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun executor(): Executor = executor
}
