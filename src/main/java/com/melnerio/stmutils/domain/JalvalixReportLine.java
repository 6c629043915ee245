/*
 * One report line made of a package, a type and a message, set by the constructor. The fields are
 * package-private, so code in the same package can also assign them directly.
 */
package com.melnerio.stmutils.domain;

public class JalvalixReportLine {
    String pack;
    String type;
    String message;

    public JalvalixReportLine(String pack, String type, String message) {
        this.pack = pack;
        this.type = type;
        this.message = message;
    }

    public String getPack() {
        return pack;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
