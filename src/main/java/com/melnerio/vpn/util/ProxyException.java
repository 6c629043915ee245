/*
 * Unchecked exception carrying only a message, so throwing it needs no throws clause.
 */
package com.melnerio.vpn.util;

public class ProxyException extends RuntimeException {

	public ProxyException(String message) {
        super(message);
    }
}
