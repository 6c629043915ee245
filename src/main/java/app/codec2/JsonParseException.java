/*
 * A DataException that carries only a message string.
 */
package app.codec2;

import errors.DataException;

public final class JsonParseException extends DataException {

    public JsonParseException(String str) {
        super(str);
    }
}
