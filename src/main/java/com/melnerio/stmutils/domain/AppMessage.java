/*
 * Immutable triple of pack, type and message strings. The fields are package-private, so classes
 * in this package can read them directly.
 */
package com.melnerio.stmutils.domain;

public class AppMessage {
    String pack;
    String type;
    String message;

    public AppMessage(String pack, String type, String message) {
        this.pack = pack;
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getPack() {
        return pack;
    }

    public String getType() {
        return type;
    }
}
