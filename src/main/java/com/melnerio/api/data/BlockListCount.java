/*
 * Read-only pair of a block list name and its event count, held as a long and fixed at
 * construction.
 */
package com.melnerio.api.data;

public class BlockListCount {
    public BlockListCount(String blockList, long count) {
        this.blockList = blockList;
        this.count = count;
    }

    private String blockList;
    private long count;

    public String getBlockList() {
        return blockList;
    }

    public long getCount() {
        return count;
    }


}
