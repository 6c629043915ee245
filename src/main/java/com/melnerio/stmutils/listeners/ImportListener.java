package com.melnerio.stmutils.listeners;

/**
 * Reports import progress as current out of total.
 */
public interface ImportListener {
    public void progress(String info,long current,long total);
}
