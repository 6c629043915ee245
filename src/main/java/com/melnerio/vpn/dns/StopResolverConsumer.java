/*
 * Stops each DnsResolverThread passed in; any other element type throws ClassCastException.
 */
package com.melnerio.vpn.dns;

import java.util.function.Consumer;

public final class StopResolverConsumer implements Consumer{
    @Override
    public final void accept(Object o) {
        ((DnsResolverThread)o).shutdown();
    }
}
