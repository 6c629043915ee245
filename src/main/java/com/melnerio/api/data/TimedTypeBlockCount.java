/*
 * Block count for one type name at one point in time, with the time kept as a string.
 */
package com.melnerio.api.data;

public class TimedTypeBlockCount {
    public TimedTypeBlockCount(String typeName, String time, int blocks) {
        this.typeName = typeName;
        this.time = time;
        this.blocks = blocks;
    }


    /**
     * Leaves typeName and time null and blocks at zero; the fields are package-private, so only
     * same-package code can fill them.
     */
    public TimedTypeBlockCount()
    {

    }

    String typeName;
    String time;
    int blocks;

    public int getBlocks() {
        return blocks;
    }

    public String getTime() {
        return time;
    }

    public String getTypeName() {
        return typeName;
    }

}
