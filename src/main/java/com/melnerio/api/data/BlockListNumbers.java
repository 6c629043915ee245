package com.melnerio.api.data;

/**
 * Read-only pairing of a block list name with a long count, set in the constructor and exposed
 * only through getters.
 */
public class BlockListNumbers {
    private String blockList;
    private long count;

    public BlockListNumbers(String blockList, long count){
        this.blockList = blockList;
        this.count = count;
    }

    public String getBlockList() {
        return blockList;
    }

    public long getCount() {
        return count;
    }


}
