/*
 * Runs five resolver threads that all take from one bounded queue of DNS queries. enqueue is the
 * producer side, and shutdown stops every thread. Each thread starts in its own constructor, so
 * the pool serves queries as soon as its constructor returns.
 */
package com.melnerio.vpn.dns;

import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DnsResolverPool {

    private static DnsResolverPool instance = null;
    private static final int totalThreads = 5;

    private BlockingQueue<DnsQuery> queue = new ArrayBlockingQueue<>(1000);
    private List<DnsResolverThread> resolvers = new ArrayList<>();
    private AppLogger logger;
    public DnsResolverPool(com.melnerio.vpn.bio.BioUdpHandler bioUdpHandler, com.melnerio.vpn.bio.BioUdpHandler.UdpDownWorker udpDownWorker, AppLogger logger) {
        this.logger = logger;
        for (int i = 0; i < totalThreads; ++i) {
            DnsResolverThread dtr = new DnsResolverThread(bioUdpHandler, udpDownWorker, queue, logger);
            resolvers.add(dtr);
        }
    }

    public final void shutdown() {
        AppLogger.logWithTag("DNS Lookup", "Shutting down threads");
        resolvers.forEach(new StopResolverConsumer());
    }

    public final void enqueue(String ipAndPort, com.melnerio.vpn.bio.BioUdpHandler.Tunnel tunnel, byte[] request, int id) {
        if (logger != null && AppLogger.isLogToFile()) {
            // The backlog warning fires only when the size is exactly 100; at any other size the
            // request itself is logged.
            if(queue.size() == 100) {
                AppLogger.logMessage("DNS LOG ISSUES Queue has too many items");
            }
            else {
                AppLogger.logMessage("DNS LOG Request DNS Lookup for " +ipAndPort);
            }
        }

        // offer does not block: when 1000 queries are already waiting it returns false and this
        // query is dropped with no reply.
        queue.offer(new DnsQuery(ipAndPort, tunnel, request, id));
    }
}
