package com.melnerio.vpn.bio;

import android.net.VpnService;

import com.melnerio.vpn.dns.DnsResolverPool;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.protocol.tcpip.IpUtil;
import com.melnerio.vpn.protocol.tcpip.Packet;
import com.melnerio.vpn.util.ByteBufferPool;
import com.melnerio.vpn.util.address.AddressCache;

import net.zalrorix.DnsQuestion;
import net.zalrorix.DnsRecord;
import net.zalrorix.DnsResponseDecoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Carries the device's UDP traffic. DNS queries (port 53) go to the DNS-over-HTTPS resolver pool,
 * whose answers teach the address cache which host each address belongs to; other datagrams are
 * relayed through protected sockets. Answers go back to the device as IP packets.
 */
public class BioUdpHandler implements Runnable {
    private static final int DNS_PORT = 53;
    private static final long CACHE_DAYS = 1;

    private final BlockingQueue<Packet> queue;
    private final BlockingQueue<ByteBuffer> networkToDeviceQueue;
    private final VpnService vpnService;
    private final Map<String, Tunnel> tunnels = new ConcurrentHashMap<>();
    private final UdpDownWorker downWorker = new UdpDownWorker();
    private final DnsResolverPool dnsResolverPool;
    private volatile boolean running = true;
    private int ipId;

    /** One device socket talking to one remote address. */
    public static class Tunnel {
        final InetSocketAddress local;
        final InetSocketAddress remote;
        DatagramChannel channel;

        Tunnel(InetSocketAddress local, InetSocketAddress remote) {
            this.local = local;
            this.remote = remote;
        }
    }

    /** Writes answers back to the device. */
    public class UdpDownWorker {
        public void sendToTunnel(Tunnel tunnel, byte[] data) {
            if (tunnel.remote.getPort() == DNS_PORT) {
                learnAddresses(data);
            }
            Packet packet = IpUtil.buildUdpPacket(tunnel.remote, tunnel.local, nextIpId());
            ByteBuffer buffer = ByteBufferPool.acquire();
            buffer.position(Packet.IP4_HEADER_SIZE + Packet.UDP_HEADER_SIZE);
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

    /** Each A answer maps its address to the name that was asked for. */
    private static void learnAddresses(byte[] answer) {
        DnsResponseDecoder decoder = new DnsResponseDecoder(answer);
        List<DnsQuestion> questions = decoder.getARecordQuestions();
        List<DnsRecord> records = decoder.getARecordAddresses();
        if (questions == null || questions.isEmpty() || records == null) {
            return;
        }
        String host = questions.get(0).getName();
        for (DnsRecord record : records) {
            AddressCache.getInstance().setAddress(record.getIpAddress(), host, CACHE_DAYS);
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
        InetSocketAddress local = new InetSocketAddress(packet.ip4Header.sourceAddress, packet.udpHeader.sourcePort);
        InetSocketAddress remote = new InetSocketAddress(packet.ip4Header.destinationAddress, packet.udpHeader.destinationPort);
        String ipAndPort = local.getAddress().getHostAddress() + ":" + local.getPort() + ":" + remote.getPort();
        ByteBuffer payloadBuffer = packet.backingBuffer;
        byte[] payload = new byte[payloadBuffer.remaining()];
        payloadBuffer.get(payload);
        Tunnel tunnel = tunnels.computeIfAbsent(ipAndPort, key -> new Tunnel(local, remote));
        if (remote.getPort() == DNS_PORT) {
            int id = payload.length > 1 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 0;
            dnsResolverPool.enqueue(ipAndPort, tunnel, payload, id);
            return;
        }
        if (tunnel.channel == null) {
            DatagramChannel channel = DatagramChannel.open();
            vpnService.protect(channel.socket());
            channel.connect(remote);
            tunnel.channel = channel;
            startReceiver(ipAndPort, tunnel);
        }
        tunnel.channel.write(ByteBuffer.wrap(payload));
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
