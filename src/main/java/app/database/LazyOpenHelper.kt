/*
 * Defers building the ExecutorWorker until the writable database is first requested, using
 * DispatchLambda case 0 inside a Kotlin lazy. Closing touches the worker only if it already
 * exists, so closing before first use does nothing. The write-ahead-logging flag is always
 * recorded and is applied at once only to an existing worker; otherwise case 0 applies it when the
 * worker is created.
 */
package app.database

import android.content.Context
import animation.Callback
import app.chips.SqliteOpenHelper

class LazyOpenHelper(
    val context: Context,
    val databaseName: String?,
    val callback: Callback,
    val useNoBackupDir: Boolean,
    val enableLocking: Boolean
) : SqliteOpenHelper {

    @Suppress("UNCHECKED_CAST")
    val lazyHelper: Lazy<ExecutorWorker> = lazy(DispatchLambda(0, this) as () -> ExecutorWorker)

    var writeAheadLogging = false

    override val writableDatabase: SqliteDatabase
        get() = lazyHelper.value.getDatabase(true)

    override fun close() {
        if (lazyHelper.isInitialized()) {
            lazyHelper.value.close()
        }
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (lazyHelper.isInitialized()) {
            val helper = lazyHelper.value
            helper.setWriteAheadLoggingEnabled(enabled)
        }
        writeAheadLogging = enabled
    }
}
