/*
 * Wraps the block in a trace section that is ended in finally, even if the block throws.
 */
package unnamed

import android.support.v4.os.TraceCompat

/**
 * 跟踪信息收集
 *
 * @param sectionName 跟踪的名称
 */
inline fun <T> trace(sectionName: String, block: () -> T): T {
    TraceCompat.beginSection(sectionName)

    return try {
        block()
    } finally {
        TraceCompat.endSection()
    }
}
