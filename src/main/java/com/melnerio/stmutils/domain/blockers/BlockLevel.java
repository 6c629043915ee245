/*
 * Ordered levels of blocking, from none through scam-only and all to browser.
 */
package com.melnerio.stmutils.domain.blockers;

public enum BlockLevel {
    NONE,
    SCAM,
    ALL,
    BROWSER,
}
