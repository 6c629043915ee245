package com.melnerio.vpn.bio;

import android.net.VpnService;

import app.lifecycle.TrafficLogger;

import com.melnerio.api.data.blockers.BlockDecision;
import com.melnerio.api.data.blockers.BlockerManager;
import com.melnerio.api.data.blockers.BlockingResult;
import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.data.DatabaseManager;
import com.melnerio.util.ConnectionOwnerResolver;
import com.melnerio.vpn.dns.DnsResolverPool;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.protocol.tcpip.IpUtil;
import com.melnerio.vpn.protocol.tcpip.Packet;
import com.melnerio.vpn.util.ByteBufferPool;
import com.melnerio.vpn.util.address.AddressCache;

import net.zalrorix.DnsQuestion;
import net.zalrorix.DnsRecord;
import net.zalrorix.DnsResponseDecoder;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.Message;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carries the device's UDP traffic. DNS queries (port 53) go to the DNS-over-HTTPS resolver pool,
 * whose answers teach the address cache which host each address belongs to; the blocker then
 * decides on the answered address, and a blocked host is answered with the null address 0.0.0.0.
 * Other datagrams are relayed through protected sockets unless the blocker blocks their address.
 * Answers go back to the device as IP packets.
 */
public class BioUdpHandler implements Runnable {
    private static final int DNS_PORT = 53;
    private static final int DNS_TYPE_A = 1;
    private static final long CACHE_DAYS = 1;

    private final BlockingQueue<Packet> queue;
    private final BlockingQueue<ByteBuffer> networkToDeviceQueue;
    private final VpnService vpnService;
    private final Map<String, Tunnel> tunnels = new ConcurrentHashMap<>();
    private final UdpDownWorker downWorker = new UdpDownWorker();
    private final DnsResolverPool dnsResolverPool;
    private volatile boolean running = true;
    private int ipId;

    /** One device socket talking to one remote address, and the app that owns it. */
    public static class Tunnel {
        final InetSocketAddress local;
        final InetSocketAddress remote;
        final String app;
        DatagramChannel channel;
        boolean blocked;

        Tunnel(InetSocketAddress local, InetSocketAddress remote, String app) {
            this.local = local;
            this.remote = remote;
            this.app = app;
        }
    }

    /** Writes answers back to the device, DNS answers once the blocker has decided on them. */
    public class UdpDownWorker {
        public void sendToTunnel(Tunnel tunnel, byte[] data) {
            if (tunnel.remote.getPort() == DNS_PORT) {
                data = filterAnswer(tunnel, data);
            }
            Packet packet = IpUtil.buildUdpPacket(tunnel.remote, tunnel.local, nextIpId());
            ByteBuffer buffer = ByteBufferPool.acquire();
            buffer.position(packet.ipHeaderSize() + Packet.UDP_HEADER_SIZE);
            buffer.put(data);
            packet.updateUDPBuffer(buffer, data.length);
            networkToDeviceQueue.offer(buffer);
        }
    }

    public BioUdpHandler(BlockingQueue<Packet> queue, BlockingQueue<ByteBuffer> networkToDeviceQueue, VpnService vpnService) {
        this.queue = queue;
        this.networkToDeviceQueue = networkToDeviceQueue;
        this.vpnService = vpnService;
        this.dnsResolverPool = new DnsResolverPool(this, downWorker, AppLogger.getInstance());
    }

    private synchronized int nextIpId() {
        return ipId++ & 0xFFFF;
    }

    /** The current blocker's decision on a connection to the address, or null when there is none to ask yet. */
    public static BlockDecision decide(byte[] address, String app, boolean allow) {
        HostBlocker blocker = BlockerManager.getCurrentBlocker();
        if (blocker == null) {
            return null;
        }
        try {
            return blocker.filterRequest(address, app, allow);
        } catch (RuntimeException e) {
            // The blocker's rules are still loading.
            AppLogger.logLocal("Filter Request", e);
            return null;
        }
    }

    public static boolean isBlocked(BlockDecision decision) {
        return decision != null && decision.getResponse() != BlockingResult.NONE;
    }

    /** The package that owns the device's socket, or "" when the system cannot tell. */
    public static String ownerOf(VpnService service, InetSocketAddress local, InetSocketAddress remote, boolean tcp) {
        try {
            return ConnectionOwnerResolver.getInstance(service).resolveOwnerPackage(remote.getAddress(), remote.getPort(), local.getAddress(), local.getPort(), tcp);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Each A answer maps its address to the name that was asked for. The blocker decides on the
     * first address: an allowed answer is logged as traffic and passed on, a blocked one is logged
     * as a block of the host and its addresses are replaced by 0.0.0.0.
     */
    private byte[] filterAnswer(Tunnel tunnel, byte[] answer) {
        DnsResponseDecoder decoder = new DnsResponseDecoder(answer);
        List<DnsQuestion> questions = decoder.getARecordQuestions();
        List<DnsRecord> records = decoder.getARecordAddresses();
        if (questions == null || questions.isEmpty() || records == null || records.isEmpty()) {
            return answer;
        }
        String host = questions.get(0).getName();
        for (DnsRecord record : records) {
            AddressCache.getInstance().setAddress(record.getIpAddress(), host, CACHE_DAYS);
        }
        try {
            byte[] address = InetAddress.getByName(records.get(0).getIpAddress()).getAddress();
            BlockDecision decision = decide(address, tunnel.app, true);
            if (!isBlocked(decision)) {
                TrafficLogger.getInstance(vpnService).logConnection(tunnel.local.getAddress().getAddress(), address, false, 0, false, tunnel.app, DNS_TYPE_A, true);
                return answer;
            }
            DatabaseManager.getInstance(vpnService).saveBlockedHostAt(records.get(0).getIpAddress(), host, tunnel.app,
                    decision.getResponse() == BlockingResult.COUNTRY, decision.getBlockList(), decision.isLoggable());
            Message message = new Message(answer);
            for (Record record : new ArrayList<>(message.getSection(Section.ANSWER))) {
                if (record instanceof ARecord) {
                    message.removeRecord(record, Section.ANSWER);
                    message.addRecord(new ARecord(record.getName(), record.getDClass(), record.getTTL(), InetAddress.getByAddress(new byte[4])), Section.ANSWER);
                }
            }
            return message.toWire();
        } catch (IOException e) {
            AppLogger.logLocal("DNS Filter", e);
            return answer;
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                handle(queue.take());
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                AppLogger.logLocal("UDP Handler", e);
            }
        }
    }

    private void handle(Packet packet) throws IOException {
        InetSocketAddress local = new InetSocketAddress(packet.getVHeader().sourceAddress, packet.udpHeader.sourcePort);
        InetSocketAddress remote = new InetSocketAddress(packet.getVHeader().destinationAddress, packet.udpHeader.destinationPort);
        String ipAndPort = local.getAddress().getHostAddress() + ":" + local.getPort() + ":" + remote.getPort();
        ByteBuffer payloadBuffer = packet.backingBuffer;
        byte[] payload = new byte[payloadBuffer.remaining()];
        payloadBuffer.get(payload);
        Tunnel tunnel = tunnels.computeIfAbsent(ipAndPort, key -> new Tunnel(local, remote, ownerOf(vpnService, local, remote, false)));
        if (remote.getPort() == DNS_PORT) {
            int id = payload.length > 1 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 0;
            dnsResolverPool.enqueue(ipAndPort, tunnel, payload, id);
            return;
        }
        if (tunnel.channel == null && !tunnel.blocked) {
            byte[] address = remote.getAddress().getAddress();
            BlockDecision decision = decide(address, tunnel.app, false);
            if (isBlocked(decision)) {
                tunnel.blocked = true;
                TrafficLogger.getInstance(vpnService).queueBlock(address, tunnel.app, decision.getResponse() == BlockingResult.COUNTRY,
                        decision.getBlockList(), false, decision.isLoggable());
                return;
            }
            DatagramChannel channel = DatagramChannel.open();
            vpnService.protect(channel.socket());
            try {
                channel.connect(remote);
            } catch (IOException e) {
                channel.close();
                throw e;
            }
            tunnel.channel = channel;
            startReceiver(ipAndPort, tunnel);
            TrafficLogger.getInstance(vpnService).logConnection(local.getAddress().getAddress(), address, false, 0, false, tunnel.app, 0, false);
        }
        if (tunnel.channel != null) {
            tunnel.channel.write(ByteBuffer.wrap(payload));
        }
    }

    private void startReceiver(String ipAndPort, Tunnel tunnel) {
        Thread receiver = new Thread(() -> {
            ByteBuffer buffer = ByteBufferPool.acquire();
            try {
                while (running && tunnel.channel.isOpen()) {
                    buffer.clear();
                    int read = tunnel.channel.read(buffer);
                    if (read > 0) {
                        byte[] data = new byte[read];
                        buffer.flip();
                        buffer.get(data);
                        downWorker.sendToTunnel(tunnel, data);
                    }
                }
            } catch (IOException e) {
                releaseChannel(ipAndPort);
            }
        }, "udp " + ipAndPort);
        receiver.setDaemon(true);
        receiver.start();
    }

    /** Forgets a device socket once its exchange is over. */
    public void releaseChannel(String ipAndPort) {
        Tunnel tunnel = tunnels.remove(ipAndPort);
        if (tunnel != null && tunnel.channel != null) {
            try {
                tunnel.channel.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void closeConnections() {
        for (String ipAndPort : tunnels.keySet()) {
            releaseChannel(ipAndPort);
        }
    }

    public void stop() {
        running = false;
        dnsResolverPool.shutdown();
        closeConnections();
    }
}
