package com.melnerio.data;

import com.melnerio.stmutils.data.domain.DomainDataUsage;
import com.melnerio.stmutils.domain.blockers.Blocker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Fills the given list. Mode 0 adds the names of enabled blockers only. Any other mode adds each
 * DomainDataUsage unchanged.
 */
public final class ListCollector implements Consumer {
    public final int mode;
    public final ArrayList list;

    @Override
    public final void accept(final Object value) { switch(this.mode) {
        case 0: { final Blocker blocker = (Blocker) value;
            final List<String> callCountryBlocksCache = DatabaseManager.callCountryBlocksCache;
            final ArrayList names = this.list;
            if (blocker.isEnabled()) {
                names.add(blocker.getName());
            }
        } break;
        default: { final DomainDataUsage usage = (DomainDataUsage) value;
            final List<String> callCountryBlocksCache = DatabaseManager.callCountryBlocksCache;
            final ArrayList items = this.list;
            items.add(usage);
        } break;
    } }

    public ListCollector(final ArrayList list, final int n) {
        super();
        this.mode = n;
        this.list = list;
    }
}
