/*
 * Writes a String (kind 0) or a Boolean (any other kind) as a bare JSON value through g_2.d or
 * g_2.e.
 */
package app.json;

import hd.f;
import hd.g_2;

import java.io.IOException;

public final class StringBooleanEncoder implements f {

    public final int kind;

    public StringBooleanEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object object, Object target) throws IOException {
        switch (kind) {
            case 0: {
                final String string = (String) object;
                ((g_2) target).d(string);
                return;
            }
            default: {
                // Unboxed when passed to e(boolean), so a null Boolean throws
                // NullPointerException.
                final Boolean boolValue = (Boolean) object;
                ((g_2) target).e(boolValue);
            }
        }
    }
}
