/*
 * Adapts Android's SQLiteProgram to the app's SqliteProgram interface by forwarding each bind call
 * and close to the wrapped delegate with the same arguments. Bind indices follow SQLiteProgram,
 * which counts from 1.
 */
package app.database

import android.database.sqlite.SQLiteProgram
import app.chips.SqliteProgram

open class SqliteProgramWrapper(val delegate: SQLiteProgram) : SqliteProgram {

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun close() {
        delegate.close()
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }
}
