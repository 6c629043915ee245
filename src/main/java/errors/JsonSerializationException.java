/*
 * Wraps a JSONException in an ErrorResult whose message is built from a fixed prefix, the class's
 * simple name and a period.
 */
package errors;

import org.json.JSONException;

import app.text.MessageFormatter;

public final class JsonSerializationException extends ErrorResult {
    public JsonSerializationException(Class type, JSONException exception) {
        super(MessageFormatter.concat("Unexpected exception while serializing ", type.getSimpleName(), "."), exception);
    }
}
