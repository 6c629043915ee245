/*
 * Per-item callback: StorageInterface iteration methods pass each BlockedHost or FullBlockedHost
 * to processHost.
 */
package com.melnerio.stmutils.interfaces;

public interface ProcessHostInterface<T> {
    void processHost(T hostData);
}
