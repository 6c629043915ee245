/*
 * One Consumer class serves two callbacks, chosen by the constructor used: kind 0 adds an app's
 * filters to a BloomFilterHostBlocker, and kind 1 collects entries for a host from an
 * AddressCache. accept passes the stored fields and the String it receives to the matching static
 * method.
 */
package com.melnerio.api.data.blockers.impl;

import com.melnerio.vpn.util.address.AddressCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.Consumer;

public final class DispatchingConsumer implements Consumer {
    /**
     * 0 comes from the blocker constructor and 1 from the address-cache constructor; accept treats
     * any value but 0 as kind 1.
     */
    public final int kind;
    public final Object target;
    public final ArrayList list;
    public final Object extra;

    public DispatchingConsumer(BloomFilterHostBlocker blocker, ArrayList appFilters, ArrayList mainFilters) {
        this.kind = 0;
        this.target = blocker;
        this.list = appFilters;
        this.extra = mainFilters;
    }

    public DispatchingConsumer(AddressCache addressCache, Date date, ArrayList list) {
        this.kind = 1;
        this.target = addressCache;
        // extra holds a Date here but the main filter list in the other constructor, and accept
        // casts it by kind.
        this.extra = date;
        this.list = list;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                BloomFilterHostBlocker.addFiltersForApp((BloomFilterHostBlocker) this.target, this.list, (ArrayList) this.extra, ((String) value));
                return;
            default:
                AddressCache.collectForHost((AddressCache) this.target, (Date) this.extra, this.list, (String) value);
                return;
        }
    }
}
