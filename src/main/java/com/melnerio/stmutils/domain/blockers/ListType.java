/*
 * The four list categories that StorageInterface methods take to choose which block lists to read.
 */
package com.melnerio.stmutils.domain.blockers;

public enum ListType {
    NONE,
    SCAM,
    ALL,
    BROWSER
}
