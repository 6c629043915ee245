/*
 * Pairs a type name with its block count; neither has a setter, leaving changes to same-package
 * code.
 */
package com.melnerio.api.data;

public class TypeBlockCount {
    public TypeBlockCount(String typeName, int blocks) {
        this.typeName = typeName;
        this.blocks = blocks;
    }

    String typeName;
    int blocks;

    public int getBlocks() {
        return blocks;
    }

    public String getTypeName() {
        return typeName;
    }

}
