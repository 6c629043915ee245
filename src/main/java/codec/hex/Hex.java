package codec.hex;

import errors.HexDecodingException;

import decoders.HexDecoder;

/**
 * utility class for converting hex data to bytes.
 */
public abstract class Hex {
    public static final HexDecoder decoder = new HexDecoder();

    /**
     * decode the hex encoded string data.
     *
     * @return the decoded bytes.
     * @throws HexDecodingException if the input is not valid hex encoded data.
     */
    public static byte[] decode(String data) {
        // Any failure, including a null string, is rethrown as HexDecodingException with the
        // original kept as its cause.
        try {
            return decoder.decode(data.length(), data);
        } catch (Exception e) {
            HexDecodingException exception = new HexDecodingException("exception decoding Hex string: " + e.getMessage(), 1);
            exception.cause = e;
            throw exception;
        }
    }
}
