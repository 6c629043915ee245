/*
 * Pairs a list of blocked app-host entries with a list of allowed ones, storing both lists as
 * given.
 */
package com.melnerio.data.domain;

import com.melnerio.stmutils.domain.AppHost;

import java.util.List;

public class BlocksAndAllowed {

    List<AppHost> blocks;
    List<AppHost> allowed;

    public BlocksAndAllowed(List<AppHost> blocks, List<AppHost> allowed) {
        this.blocks = blocks;
        this.allowed = allowed;
    }

    public List<AppHost> getBlocks() {
        return blocks;
    }

    public List<AppHost> getAllowed() {
        return allowed;
    }
}
