/*
 * Subtype of TokenException that forwards a message and an integer to it.
 */
package payments.config;

import errors.TokenException;

public final class StringEnumEntry extends TokenException {
    public StringEnumEntry(String str, int i) {
        super(str, i);
    }
}
