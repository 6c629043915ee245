package com.melnerio.api;

import com.melnerio.stmutils.domain.blockers.Blocker;

import java.util.function.Consumer;

/** Switches each block list it is handed on or off. */
class BlockerEnabler implements Consumer<Blocker> {
    private final boolean enabled;

    BlockerEnabler(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void accept(Blocker blocker) {
        blocker.setEnabled(enabled);
    }
}
