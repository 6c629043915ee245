/*
 * Helpers for HTTP-style entities and streams. A lookup table maps each of ten EntityType keys to
 * its constant. Other helpers check an entity's declared length against int range, close the
 * content of streaming entities, and read a whole stream as characters into a TextBuffer.
 */
package app.io;

import com.facebook.react.uimanager.K_2;

import entity.Entity;
import entity.EntityType;

import io.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import text.TextBuffer;

public abstract class StreamUtils {

    public static final Charset UTF8;
    public static final Map TYPE_BY_KEY;

    static {
        UTF8 = StandardCharsets.UTF_8;
        EntityType[] types = {EntityType.FIRST, EntityType.SECOND, EntityType.THIRD, EntityType.FOURTH,
                EntityType.FIFTH, EntityType.SIXTH, EntityType.SEVENTH, EntityType.EIGHTH, EntityType.NINTH,
                EntityType.TENTH};
        HashMap map = new HashMap<>();

        // If two types share a key, the later one in the array replaces the earlier one. The
        // finished map is wrapped so that it cannot be modified.
        for (int i = 0; i < 10; i++) {
            EntityType type = types[i];
            map.put(type.key, type);
        }

        TYPE_BY_KEY = Collections.unmodifiableMap(map);
    }

    public static final long contentLength(Entity entity) {
        long length = entity.getContentLength();
        // Accepts -1 up to Integer.MAX_VALUE. For example, a length of 3000000000 throws, with the
        // message listing the value and the range [-1, 2147483647].
        if (length < -1L || length > 2147483647L) {
            Object[] args = {"HTTP entity too large to be buffered in memory)", length, -1L, 2147483647L};
            throw new IllegalArgumentException(String.format("%s: %d is out of range [%d, %d]", args));
        } else {
            return length;
        }
    }

    public static final void consumeQuietly(Entity entity) throws IOException {
        // A null entity, or one that is not streaming, is left alone.
        if (entity != null && entity.isStreaming()) {
            Streams.close(entity.getContent());
        }

    }

    public static final TextBuffer readToBuffer(InputStream stream, int maxResultLength, Charset charset) throws IOException {
        K_2.u(Integer.MAX_VALUE, "maxResultLength");
        Charset actualCharset;
        // A null charset falls back to UTF-8.
        if (charset == null) {
            actualCharset = UTF8;
        } else {
            actualCharset = charset;
        }

        // A non-positive maxResultLength gives an initial capacity of 1024. Otherwise the given
        // value is used as the starting size.
        TextBuffer result = new TextBuffer(Math.min(Integer.MAX_VALUE, maxResultLength <= 0 ? 1024 : maxResultLength));
        Reader reader = new InputStreamReader(stream, actualCharset);
        char[] chunk = new char[1024];

        while (true) {
            int read = reader.read(chunk);
            // Reads 1024-character chunks until the reader reports end of stream, appending only
            // the number of characters actually read.
            if (read == -1 || result.length >= Integer.MAX_VALUE) {
                break;
            }

            result.append(chunk, 0, read);
        }

        int length = Math.min(result.length, Integer.MAX_VALUE);
        // The final length must fit within the backing char array, or IndexOutOfBoundsException is
        // thrown before the length is set.
        if (length < 0 || length > result.chars.length) {
            throw new IndexOutOfBoundsException(com.evnerio.android.sdk.e_2.l(length, "len: ", " < 0 or > buffer len: ")
                    .append(result.chars.length).toString());
        }
        result.length = length;
        return result;
    }
}
