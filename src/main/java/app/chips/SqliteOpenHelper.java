/*
 * Contract for getting a writable database, switching write-ahead logging and closing.
 */
package app.chips;

import app.database.SqliteDatabase;

import java.io.Closeable;

public interface SqliteOpenHelper extends Closeable {
    SqliteDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean z);
}
