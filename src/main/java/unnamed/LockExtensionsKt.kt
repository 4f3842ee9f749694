/*
 * Runs a block while holding a lock, releasing it in finally even when the block throws.
 */
package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

private inline fun <T> Lock.withLock(action: () -> T): T {
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}

/**
 * A read lock cannot be upgraded to the write lock, so this thread's read holds are released
 * first, or lock() would wait forever.
 */
private inline fun <T> ReentrantReadWriteLock.withWriteLock(action: () -> T): T {
    val readLock = readLock()

    // Unlock read lock
    val readCount = if (writeHoldCount == 0) readHoldCount else 0
    repeat(readCount) { readLock.unlock() }
    val writeLock = writeLock()

    writeLock.lock()
    try {
        return action.invoke()
    } finally {
        // Reads are re-taken before the write lock is released, so the thread keeps its read holds
        // when the block ends.
        repeat(readCount) { readLock.lock() }

        writeLock.unlock()
    }
}

private inline fun <T> ReentrantReadWriteLock.withReadLock(action: () -> T): T {
    val readLock = readLock()
    readLock.lock()
    try {
        return action.invoke()
    } finally {
        readLock.unlock()
    }
}
