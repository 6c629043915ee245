/*
 * Wraps a single name, read back through the record-style name() accessor.
 */
package com.melnerio.stmutils.domain;

public class STMReportData {
    String name;

    public STMReportData(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
