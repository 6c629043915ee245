/*
 * Holds one list of AppHostInfo entries to block and one to allow, and returns each as the same
 * list reference given to the constructor.
 */
package com.melnerio.data.domain;

import com.melnerio.stmutils.domain.AppHostInfo;

import java.util.List;

public class BlockRules {

    List<AppHostInfo> blocks;
    List<AppHostInfo> allowed;

    public BlockRules(List<AppHostInfo> blocks, List<AppHostInfo> allowed) {
        this.blocks = blocks;
        this.allowed = allowed;
    }

    public List<AppHostInfo> getAllowed() {
        return allowed;
    }

    public List<AppHostInfo> getBlocks() {
        return blocks;
    }
}
