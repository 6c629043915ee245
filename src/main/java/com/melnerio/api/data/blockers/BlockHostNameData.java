/*
 * Holds a hostname together with its block count, both set once in the constructor and read
 * through getters.
 */
package com.melnerio.api.data.blockers;

public class BlockHostNameData
{
    String hostname;
    int blocks;

    public BlockHostNameData(String hostname, int blocks)
    {
        this.hostname=hostname;
        this.blocks=blocks;
    }

    public String getHostname()
    {
        return hostname;
    }

    public int getBlocks()
    {
        return blocks;
    }
}
