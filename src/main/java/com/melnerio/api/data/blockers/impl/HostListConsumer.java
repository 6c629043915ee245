/*
 * Handles one list name at a time, with the behaviour picked by kind. Kinds 0 and 1 both add the
 * blocker's collectFilters result for that name to an ArrayList. Any other kind writes the named
 * list's Bloom filter to a file of the same name inside a directory. FilterLoaderThread uses kind
 * 2 to save its main filter lists.
 */
package com.melnerio.api.data.blockers.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.Consumer;

public final class HostListConsumer implements Consumer {
    public final int kind;
    public final Object target;
    /**
     * An ArrayList for kinds 0 and 1 and a directory File otherwise; target is a
     * BloomFilterHostBlocker or a FilterLoaderThread to match.
     */
    public final Serializable value;

    public HostListConsumer(Object target, Serializable value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Serializable serializable = this.value;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ArrayList) serializable).addAll(((BloomFilterHostBlocker) target).collectFilters((String) obj));
                return;
            case 1:
                ((ArrayList) serializable).addAll(((BloomFilterHostBlocker) target).collectFilters((String) obj));
                return;
            default:
                {
                    // Writes the named filter list into the given directory
                    FilterLoaderThread loader = (FilterLoaderThread) target;
                    String name = (String) obj;
                    File filterFile = new File((File) serializable, name);
                    // try-with-resources closes the file even when writeTo throws; a failed list
                    // is printed, and forEach goes on to the remaining names.
                    try (FileOutputStream stream = new FileOutputStream(filterFile)) {
                        ((FilterEntry) BloomFilterHostBlocker.getMainFilterLists(loader.hostBlocker).get(name)).getFilter().writeTo(stream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
