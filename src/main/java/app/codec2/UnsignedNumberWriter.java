/*
 * Writes byte, short, int and long values as unsigned decimal text to the CharArrayBuffer given to
 * the superclass. When quoted is set the digits go out through writeJsonString, and otherwise
 * through writeRaw.
 */
package app.codec2;

import app.billing.CharArrayBuffer;
import app.shared.TaggedHolder;

public final class UnsignedNumberWriter extends TaggedHolder {

    public final boolean quoted;

    public UnsignedNumberWriter(CharArrayBuffer wireOutput, boolean quoted) {
        super(wireOutput);
        this.quoted = quoted;
    }

    @Override
    public final void writeByte(final byte v) {
        // Reads the byte as 0 to 255, so the byte -1 is written as "255".
        int unsigned = Byte.toUnsignedInt(v);
        if (this.quoted) {
            this.writeJsonString(String.valueOf((int)unsigned));
        } else {
            this.writeRaw(String.valueOf((int)unsigned));
        }
    }

    @Override
    public final void writeInt(final int v) {
        String text;
        label21: {
            // In the quoted branch the method returns after writeJsonString. The unquoted branch
            // breaks out of the labelled block and reaches writeRaw, so only one of the two calls
            // is made.
            int value = v;
            if (this.quoted) {
                // Integer.toUnsignedString turns -1 into "4294967295".
                text = Integer.toUnsignedString(value);
                this.writeJsonString(text);
            } else {
                text = Integer.toUnsignedString(value);
                break label21;
            }

            return;
        }

        this.writeRaw(text);
    }

    @Override
    public final void writeLong(final long v) {
        String text;
        label21: {
            long value = v;
            if (this.quoted) {
                // Long.toUnsignedString turns -1 into "18446744073709551615".
                text = Long.toUnsignedString(value);
                this.writeJsonString(text);
            } else {
                text = Long.toUnsignedString(value);
                break label21;
            }

            return;
        }

        this.writeRaw(text);
    }

    @Override
    public final void writeShort(final short v) {
        // A cast to char zero-extends the 16 bits, so the short -1 becomes 65535.
        char unsigned = (char)v;
        if (this.quoted) {
            this.writeJsonString(String.valueOf((int)unsigned));
        } else {
            this.writeRaw(String.valueOf((int)unsigned));
        }
    }
}
