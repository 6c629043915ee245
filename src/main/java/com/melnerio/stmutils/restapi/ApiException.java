/*
 * Checked exception that carries only a message describing an API failure.
 */
package com.melnerio.stmutils.restapi;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
