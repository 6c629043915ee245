/*
 * Returns a new 16384-byte heap ByteBuffer on every call; nothing is reused.
 */
package com.melnerio.vpn.util;

import java.nio.ByteBuffer;

public class ByteBufferPool {
	
	private static final int BUFFER_SIZE = 16384;
	
	public static ByteBuffer acquire() {
		return ByteBuffer.allocate(BUFFER_SIZE);
	}

}
