/*
 * Owns a fixed pool of five resolver threads that all take from one bounded queue of 1000 pending
 * queries. Callers hand each query to dnsLookup, which only enqueues it and returns at once; the
 * answer is delivered later by whichever thread takes it. close stops every thread but leaves
 * queued queries unprocessed.
 */
package com.melnerio.vpn.dns;

import com.melnerio.vpn.bio.BioUdpHandler;
import com.melnerio.vpn.logging.AILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * This will handle all DNS lookups on separate threads.
 * The threads will be shared amongst all calls.
 */
public class PrivateDnsResolver {
    private static final int totalThreads = 5;
    private static PrivateDnsResolver instance;

    private List<DnsResolver> resolvers;
    private BlockingQueue<DnsData> queue;
    private AILogger logger;


    public PrivateDnsResolver(BioUdpHandler bioUdpHandler, BioUdpHandler.UdpDownWorker udpDownWorker, AILogger logger) {
        resolvers = new ArrayList<>();
        // Shared by all resolvers; its capacity caps how many queries can wait at once.
        queue = new ArrayBlockingQueue<>(1000);
        this.logger = logger;
        for (int i = 0; i < totalThreads; i++) {
            resolvers.add(new DnsResolver(bioUdpHandler, udpDownWorker, queue, logger));
        }

    }

    public void close() {
        logger.logLocal("DNS Lookup", "Shutting down threads");
        resolvers.forEach(it -> it.close());
    }

    public void dnsLookup(String ipAndPort, BioUdpHandler.UdpTunnel udpTunnel, byte[] request, int id) {
        if (logger != null && logger.isLogToFile()) {
            // The warning fires only when the size is exactly 100; at other sizes the ordinary
            // request line is logged.
            if (queue.size() == 100) {
                logger.logLocal("DNS LOG ISSUES Queue has too many items");
            } else {
                logger.logLocal("DNS LOG Request DNS Lookup for " + ipAndPort);
            }
        }
        // offer does not block; once 1000 queries are waiting it returns false, the result is
        // ignored, and that client gets no reply.
        queue.offer(new DnsData(ipAndPort, udpTunnel, request, id));
    }


}
