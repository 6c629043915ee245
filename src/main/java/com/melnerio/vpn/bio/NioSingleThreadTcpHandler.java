package com.melnerio.vpn.bio;

import android.net.VpnService;

import app.lifecycle.TrafficLogger;

import com.melnerio.api.data.blockers.BlockDecision;
import com.melnerio.api.data.blockers.BlockingResult;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.protocol.tcpip.IpUtil;
import com.melnerio.vpn.protocol.tcpip.Packet;
import com.melnerio.vpn.protocol.tcpip.Packet.TCPHeader;
import com.melnerio.vpn.util.ByteBufferPool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's TCP connections, ended here and relayed on one thread: each SYN is put to the
 * blocker, which either lets a protected socket to the remote address be opened (the device then
 * gets the SYN-ACK) or has the connection reset. Data is relayed both ways with the sequence
 * numbers each side expects; FIN and RST close each side.
 */
public class NioSingleThreadTcpHandler implements Runnable {
    private static final int MAX_SEGMENT = 8192;
    private static final byte SYN_ACK = (byte) (TCPHeader.SYN | TCPHeader.ACK);
    private static final byte ACK = (byte) TCPHeader.ACK;
    private static final byte RST_ACK = (byte) (TCPHeader.RST | TCPHeader.ACK);
    private static final byte PSH_ACK = (byte) (TCPHeader.PSH | TCPHeader.ACK);
    private static final byte FIN_ACK = (byte) (TCPHeader.FIN | TCPHeader.ACK);

    protected final BlockingQueue<Packet> queue;
    protected final BlockingQueue<ByteBuffer> networkToDeviceQueue;
    protected final VpnService protector;
    private final Selector selector;
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Random random = new Random();
    protected volatile boolean running = true;
    protected long bytesSent;
    protected long bytesReceived;
    private int ipId;

    /** One device connection and its socket to the remote address. */
    static class Connection {
        final String key;
        final InetSocketAddress local;
        final InetSocketAddress remote;
        final SocketChannel channel;
        long sequence;
        long acknowledged;
        ByteBuffer pending = ByteBuffer.allocate(0);
        boolean deviceClosed;
        boolean remoteClosed;

        Connection(String key, InetSocketAddress local, InetSocketAddress remote, SocketChannel channel) {
            this.key = key;
            this.local = local;
            this.remote = remote;
            this.channel = channel;
        }
    }

    public NioSingleThreadTcpHandler(BlockingQueue<Packet> queue, BlockingQueue<ByteBuffer> networkToDeviceQueue, VpnService protector) {
        this.queue = queue;
        this.networkToDeviceQueue = networkToDeviceQueue;
        this.protector = protector;
        try {
            this.selector = Selector.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Called by the tun reader for each TCP packet from the device. */
    public void handlePacket(Packet packet) {
        queue.offer(packet);
        selector.wakeup();
    }

    @Override
    public void run() {
        while (running && !Thread.currentThread().isInterrupted()) {
            try {
                selector.select(1000);
                for (Packet packet = queue.poll(); packet != null; packet = queue.poll()) {
                    fromDevice(packet);
                }
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    keys.remove();
                    Connection connection = (Connection) key.attachment();
                    if (!key.isValid()) {
                        continue;
                    }
                    if (key.isConnectable()) {
                        connected(connection, key);
                    } else {
                        if (key.isReadable()) {
                            fromRemote(connection, key);
                        }
                        if (key.isValid() && key.isWritable()) {
                            flush(connection);
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.logLocal("TCP Handler", e);
            }
        }
        closeConnections();
        try {
            selector.close();
        } catch (IOException ignored) {
        }
    }

    private void fromDevice(Packet packet) throws IOException {
        TCPHeader tcp = packet.tcpHeader;
        InetSocketAddress local = new InetSocketAddress(packet.getVHeader().sourceAddress, tcp.sourcePort);
        InetSocketAddress remote = new InetSocketAddress(packet.getVHeader().destinationAddress, tcp.destinationPort);
        String key = local + ">" + remote;
        Connection connection = connections.get(key);
        int payloadSize = packet.backingBuffer.remaining();
        if (tcp.isSYN() && !tcp.isACK()) {
            if (connection == null) {
                open(key, local, remote, tcp.sequenceNumber);
            }
            return;
        }
        if (connection == null) {
            if (!tcp.isRST()) {
                send(local, remote, RST_ACK, tcp.acknowledgementNumber, tcp.sequenceNumber + payloadSize + (tcp.isFIN() ? 1 : 0), null, 0);
            }
            return;
        }
        if (tcp.isRST()) {
            close(connection);
            return;
        }
        if (payloadSize > 0 || tcp.isFIN()) {
            if (tcp.sequenceNumber != connection.acknowledged) {
                // A repeat of what was already taken: acknowledge again what is held.
                send(connection, ACK, null, 0);
                return;
            }
            if (payloadSize > 0) {
                ByteBuffer data = ByteBuffer.allocate(connection.pending.remaining() + payloadSize);
                data.put(connection.pending).put(packet.backingBuffer).flip();
                connection.pending = data;
                connection.acknowledged = (connection.acknowledged + payloadSize) & 0xFFFFFFFFL;
                bytesSent += payloadSize;
            }
            if (tcp.isFIN()) {
                connection.acknowledged = (connection.acknowledged + 1) & 0xFFFFFFFFL;
                connection.deviceClosed = true;
            }
            send(connection, ACK, null, 0);
            flush(connection);
        } else if (connection.deviceClosed && connection.remoteClosed) {
            close(connection);
        }
    }

    /** Puts a new connection to the blocker, then opens its protected socket or resets it. */
    private void open(String key, InetSocketAddress local, InetSocketAddress remote, long sequence) throws IOException {
        String app = BioUdpHandler.ownerOf(protector, local, remote, true);
        byte[] address = remote.getAddress().getAddress();
        BlockDecision decision = BioUdpHandler.decide(address, app, false);
        if (BioUdpHandler.isBlocked(decision)) {
            TrafficLogger.getInstance(protector).queueBlock(address, app, decision.getResponse() == BlockingResult.COUNTRY,
                    decision.getBlockList(), false, decision.isLoggable());
            send(local, remote, RST_ACK, 0, sequence + 1, null, 0);
            return;
        }
        SocketChannel channel = SocketChannel.open();
        protector.protect(channel.socket());
        channel.configureBlocking(false);
        Connection connection = new Connection(key, local, remote, channel);
        connection.sequence = random.nextInt() & 0xFFFFFFFFL;
        connection.acknowledged = (sequence + 1) & 0xFFFFFFFFL;
        connections.put(key, connection);
        TrafficLogger.getInstance(protector).logConnection(local.getAddress().getAddress(), address, false, 0, false, app, 0, false);
        SelectionKey selectionKey = channel.register(selector, SelectionKey.OP_CONNECT, connection);
        try {
            if (channel.connect(remote)) {
                connected(connection, selectionKey);
            }
        } catch (IOException e) {
            send(local, remote, RST_ACK, 0, connection.acknowledged, null, 0);
            close(connection);
        }
    }

    private void connected(Connection connection, SelectionKey key) {
        try {
            connection.channel.finishConnect();
        } catch (IOException e) {
            send(connection.local, connection.remote, RST_ACK, 0, connection.acknowledged, null, 0);
            close(connection);
            return;
        }
        key.interestOps(SelectionKey.OP_READ);
        send(connection, SYN_ACK, null, 0);
        connection.sequence = (connection.sequence + 1) & 0xFFFFFFFFL;
    }

    private void fromRemote(Connection connection, SelectionKey key) {
        ByteBuffer buffer = ByteBuffer.allocate(MAX_SEGMENT);
        int read;
        try {
            read = SocketReader.read(connection.channel, buffer);
        } catch (IOException e) {
            send(connection, RST_ACK, null, 0);
            close(connection);
            return;
        }
        if (read > 0) {
            send(connection, PSH_ACK, buffer.array(), read);
            connection.sequence = (connection.sequence + read) & 0xFFFFFFFFL;
            bytesReceived += read;
        } else if (read < 0) {
            key.interestOps(0);
            send(connection, FIN_ACK, null, 0);
            connection.sequence = (connection.sequence + 1) & 0xFFFFFFFFL;
            connection.remoteClosed = true;
            if (connection.deviceClosed) {
                close(connection);
            }
        }
    }

    /** Writes what the device sent; once it has closed its side and all is written, so does the socket. */
    private void flush(Connection connection) throws IOException {
        if (!connection.channel.isConnected()) {
            return;
        }
        try {
            connection.channel.write(connection.pending);
        } catch (IOException e) {
            send(connection, RST_ACK, null, 0);
            close(connection);
            return;
        }
        SelectionKey key = connection.channel.keyFor(selector);
        if (key != null && key.isValid()) {
            int ops = connection.remoteClosed ? 0 : SelectionKey.OP_READ;
            key.interestOps(connection.pending.hasRemaining() ? ops | SelectionKey.OP_WRITE : ops);
        }
        if (!connection.pending.hasRemaining() && connection.deviceClosed) {
            connection.channel.shutdownOutput();
            if (connection.remoteClosed) {
                close(connection);
            }
        }
    }

    private void send(Connection connection, byte flags, byte[] data, int length) {
        send(connection.local, connection.remote, flags, connection.sequence, connection.acknowledged, data, length);
    }

    /** Queues a TCP packet from the remote address to the device. */
    private void send(InetSocketAddress local, InetSocketAddress remote, byte flags, long sequence, long acknowledged, byte[] data, int length) {
        Packet packet = IpUtil.buildTcpPacket(remote, local, flags, acknowledged, sequence, nextIpId());
        ByteBuffer buffer = ByteBufferPool.acquire();
        buffer.position(packet.ipHeaderSize() + Packet.TCP_HEADER_SIZE);
        if (length > 0) {
            buffer.put(data, 0, length);
        }
        packet.updateTCPBuffer(buffer, flags, sequence, acknowledged, length);
        networkToDeviceQueue.offer(buffer);
    }

    private synchronized int nextIpId() {
        return ipId++ & 0xFFFF;
    }

    private void close(Connection connection) {
        connections.remove(connection.key);
        try {
            connection.channel.close();
        } catch (IOException ignored) {
        }
    }

    public void closeConnections() {
        for (Connection connection : connections.values()) {
            close(connection);
        }
    }

    public void stop() {
        running = false;
        closeConnections();
        selector.wakeup();
    }
}
