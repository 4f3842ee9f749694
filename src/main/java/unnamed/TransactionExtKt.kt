/*
 * Runs the block in a transaction that is marked successful only if the block returns; on an
 * exception, endTransaction rolls back.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase

/**
 * 事务操作
 *
 * @param exclusive 是否进行排他事务
 */
inline fun <T> SQLiteDatabase.inTransaction(exclusive: Boolean = true, block: SQLiteDatabase.() -> T): T {
    if (exclusive) beginTransaction() else beginTransactionNonExclusive()

    return try {
        block().apply { setTransactionSuccessful() }
    } finally {
        endTransaction()
    }
}
