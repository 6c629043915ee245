package com.melnerio.stmutils.domain.blockers;

/** A block list's name and whether it is switched on. */
public class BlockListStatus {
    private String name;
    private boolean enabled;

    public BlockListStatus() {
    }

    public BlockListStatus(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
