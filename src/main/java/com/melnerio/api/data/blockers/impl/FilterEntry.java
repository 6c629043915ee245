package com.melnerio.api.data.blockers.impl;

import bloom.BloomFilterCore;

/**
 * Pairs a Bloom filter with the number of hosts added to it. Callers keep the count.
 */
class FilterEntry
{
    private BloomFilterCore filter;
    private int itemCount;


    public FilterEntry(BloomFilterCore filter,int itemCount)
    {
        this.filter = filter;
        this.itemCount = itemCount;
    }

    public BloomFilterCore getFilter()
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
