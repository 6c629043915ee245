/*
 * Pairs a Guava Bloom filter of strings with an item count that is tracked separately. The filter
 * reference stays fixed, while the count can be changed through its setter.
 */
package com.melnerio.api.data.blockers.impl;

import com.google.common.hash.BloomFilter;

class BloomFilterHolder
{
    private BloomFilter<String> filter;
    private int itemCount;

    public BloomFilterHolder(BloomFilter<String> filter, int itemCount)
    {
        this.filter=filter;
        this.itemCount=itemCount;
    }

    public BloomFilter<String> getFilter()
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
