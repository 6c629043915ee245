/*
 * The three time windows stats can cover: 24 hours, 7 days and 30 days.
 */
package com.melnerio.stmutils.domain;

public enum StatsPeriod {
    Hours24,
    Days7,
    Days30
}
