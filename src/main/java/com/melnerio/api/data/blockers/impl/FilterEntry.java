/*
 * Pairs a Guava Bloom filter with a count of hosts put into it; FilterLoaderThread starts the
 * count at zero and BlockEventHandler adds one per insert.
 */
package com.melnerio.api.data.blockers.impl;

import com.google.common.hash.BloomFilter;

class FilterEntry
{
    private BloomFilter filter;
    private int itemCount;


    public FilterEntry(BloomFilter filter,int itemCount)
    {
        this.filter = filter;
        this.itemCount = itemCount;
    }

    public BloomFilter getFilter()
    {
        return filter;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }
}
