package com.melnerio.vpn.openvpn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base642 {

	private static final Encoder encoder = new Base64Encoder();

	/**
	 * encode the input data producing a base 64 encoded byte array.
	 *
	 * @return a byte array containing the base 64 encoded data.
	 */
	public static byte[] encode(byte[] data) {
		// Four output bytes per started group of three. For example, 5 input bytes reserve 8.
		int len = ((data.length + 2) / 3) * 4;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(len);

		try {
			((Base64Encoder) encoder).encodeTo(data, data.length, bOut);
		} catch (IOException e) {
			throw new RuntimeException("exception encoding base64 string: " + e);
		}

		return bOut.toByteArray();
	}
}
