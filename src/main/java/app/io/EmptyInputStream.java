/*
 * An input stream that holds no bytes. Reads report end of stream, available and skip report 0,
 * and close, mark and reset have no effect.
 */
package app.io;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {

    public static final EmptyInputStream INSTANCE = new EmptyInputStream();

    @Override
    public int available() {
        return 0;
    }

    @Override
    public void close() {}

    @Override
    public void mark(int readlimit) {}

    @Override
    public boolean markSupported() {
        // There is no position to return to, so supporting mark with empty mark and reset is
        // consistent.
        return true;
    }

    @Override
    public int read() {
        return -1;
    }

    @Override
    public int read(byte[] b) {
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // A zero-length request returns 0 instead of -1, following the InputStream contract for
        // len 0.
        return len == 0 ? 0 : -1;
    }

    @Override
    public void reset() {}

    @Override
    public long skip(long n) {
        // Nothing can be skipped, so the count is always 0.
        return 0;
    }
}
