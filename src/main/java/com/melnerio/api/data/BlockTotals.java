/*
 * Two counters for blocked and allowed totals, both starting at zero; the fields are public, so
 * direct writes and the setters behave the same.
 */
package com.melnerio.api.data;

public class BlockTotals {

    public int totalBlocks;
    public int totalAllows;

    public int getTotalAllows() {
        return totalAllows;
    }

    public int getTotalBlocks() {
        return totalBlocks;
    }

    public void setTotalAllows(int totalAllows) {
        this.totalAllows = totalAllows;
    }

    public void setTotalBlocks(int totalBlocks) {
        this.totalBlocks = totalBlocks;
    }
}
