/*
 * Mutable pair of totals for allows and blocks, both 0 after the empty constructor. The fields are
 * public, so they can be set directly as well as through the setters.
 */
package com.melnerio.api.data;

public class BlockAllowListCounts {
    public int totalAllows;
    public int totalBlocks;

    public BlockAllowListCounts() {

    }

    public int getTotalAllows() {
        return totalAllows;
    }

    public void setTotalAllows(int totalAllows) {
        this.totalAllows = totalAllows;
    }

    public int getTotalBlocks() {
        return totalBlocks;
    }

    public void setTotalBlocks(int totalBlocks) {
        this.totalBlocks = totalBlocks;
    }


}
