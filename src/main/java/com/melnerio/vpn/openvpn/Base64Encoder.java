/*
 * Encodes bytes as standard Base64 into a ByteArrayOutputStream. Each full 3-byte group becomes
 * four characters from encodingTable. One or two leftover bytes become two or three characters,
 * padded with '=' up to four.
 */
package com.melnerio.vpn.openvpn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Encoder implements Encoder {
    /**
     * The index is the 6-bit value: 0 to 25 map to 'A' to 'Z', 26 to 51 to 'a' to 'z', 52 to 61 to
     * the digits, then '+' and '/'.
     */
    protected final byte[] encodingTable = {
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F',
            (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
            (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
            (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
            (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
            (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
            (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
            (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
            (byte) '6', (byte) '7', (byte) '8', (byte) '9',
            (byte) '+', (byte) '/'
    };

    protected byte padding = (byte) '=';

    /*
     * set up the decoding table.
     */
    protected final byte[] decodingTable = new byte[128];


    /**
     * Fills the inverse of encodingTable, so decodingTable['A'] is 0 and decodingTable['/'] is 63.
     * Its 128 slots cover every ASCII character code.
     */
    public Base64Encoder() {
        for (int i = 0; i < encodingTable.length; i++) {
            decodingTable[encodingTable[i]] = (byte) i;
        }
    }

    /**
     * encode the input data producing a base 64 output stream.
     *
     * @return the number of bytes produced.
     */
    @SuppressWarnings({"SameParameterValue", "UnnecessaryLabelOnBreakStatement",
            "UnnecessaryLabelOnContinueStatement"})
    public int encodeTo(
            byte[] data,
            int length,
            ByteArrayOutputStream outputStream) throws IOException {

        // For length 5, modulus is 2 and dataLength is 3: one full group, then a two-byte tail.
        int modulus = length % 3;
        int dataLength = (length - modulus);
        int a1, a2, a3;

        for (int i = 0; i < dataLength; i += 3) {
            // Masking with 0xff makes each byte unsigned; otherwise a negative byte would be
            // sign-extended and corrupt the shifted bits.
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            // Traced for "Man" (77, 97, 110): the 24 bits split into 19, 22, 5 and 46, which give
            // "TWFu". Each & 0x3f drops bits shifted above the low six.
            outputStream.write(encodingTable[(a1 >>> 2) & 0x3f]);
            outputStream.write(encodingTable[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
            outputStream.write(encodingTable[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
            outputStream.write(encodingTable[a3 & 0x3f]);
        }

        /*
         * process the tail end.
         */
        int b1, b2, b3;
        int d1, d2;

        switch (modulus) {
            case 0:        /* nothing left to do */
                break;
            // A single byte gives 6 + 2 bits, with the 2 bits zero-filled to six, so "M" (77)
            // gives 19 and 16, which is "TQ==".
            case 1:
                d1 = data[dataLength] & 0xff;
                b1 = (d1 >>> 2) & 0x3f;
                b2 = (d1 << 4) & 0x3f;

                outputStream.write(encodingTable[b1]);
                outputStream.write(encodingTable[b2]);
                outputStream.write(padding);
                outputStream.write(padding);
                break;
            // Two bytes give 6 + 6 + 4 bits, so "Ma" gives 19, 22 and 4, which is "TWE=".
            case 2:
                d1 = data[dataLength] & 0xff;
                d2 = data[dataLength + 1] & 0xff;

                b1 = (d1 >>> 2) & 0x3f;
                b2 = ((d1 << 4) | (d2 >>> 4)) & 0x3f;
                b3 = (d2 << 2) & 0x3f;

                outputStream.write(encodingTable[b1]);
                outputStream.write(encodingTable[b2]);
                outputStream.write(encodingTable[b3]);
                outputStream.write(padding);
                break;
        }

        // Any tail is padded to four characters, so a length of 5 yields 4 + 4 = 8 bytes.
        return (dataLength / 3) * 4 + ((modulus == 0) ? 0 : 4);
    }


}
