/*
 * The three time windows that activity queries in StorageInterface accept.
 */
package com.melnerio.stmutils.domain;

public enum TimePeriod {
    Hours24,
    Days7,
    Days30
}
