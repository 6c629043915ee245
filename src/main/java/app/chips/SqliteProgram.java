/*
 * Binds blob, double, long, null or string values to indexed statement parameters, and can be
 * closed.
 */
package app.chips;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
