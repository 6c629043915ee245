/*
 * Exception carrying a message and an integer code, both passed straight to CodedException.
 */
package errors;

import app.errors.CodedException;

public class TokenException extends CodedException {
    public TokenException(String message, int code) {
        super(message, code);
    }
}
