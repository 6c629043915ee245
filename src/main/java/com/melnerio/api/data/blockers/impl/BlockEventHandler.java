/*
 * Adds each host streamed in as a DetailedBlocker to the in-memory Bloom filter of its list and
 * raises that list's item count by one; FilterLoaderThread hands this listener to readBlockedHosts
 * while it builds the main filter lists locally.
 */
package com.melnerio.api.data.blockers.impl;

import com.google.common.hash.BloomFilter;
import storage.Listener;

import com.melnerio.stmutils.domain.blockers.DetailedBlocker;

class BlockEventHandler implements Listener<DetailedBlocker> {
    final FilterLoaderThread filterLoader;

    public BlockEventHandler(FilterLoaderThread filterLoaderThread) {
        this.filterLoader = filterLoaderThread;
    }

    @Override
    public final void onItem(DetailedBlocker blocker) {
        // The map key is built from type name, aggressive flag and notify flag, so a host whose
        // key has no list in the map is dropped without error.
        FilterEntry entry = (FilterEntry) BloomFilterHostBlocker.getMainFilterLists(this.filterLoader.hostBlocker).get(DetailedBlocker.buildKey(blocker.getTypeName(), blocker.isAggressive(), blocker.isNotify()));
        if (entry != null) {
            BloomFilter filter = entry.getFilter();
            String host = blocker.getHost();
            filter.put(host);
            entry.setItemCount(entry.getItemCount() + 1);
        }
    }
}
