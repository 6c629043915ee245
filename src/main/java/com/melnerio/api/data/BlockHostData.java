package com.melnerio.api.data;

/**
 * Read-only pairing of a type name with its block count, both set once in the constructor.
 */
public class BlockHostData {
    String typeName;
    int blocks;

    public BlockHostData(String typeName, int blocks){
        this.typeName = typeName;
        this.blocks = blocks;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getBlocks() {
        return blocks;
    }
}
