package com.melnerio.vpn.bio;

import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.protocol.tcpip.Packet;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

/**
 * The service's TCP handler: it owns the TCP packets from the device and the queue back to it.
 * Relaying connections through protected sockets is the VPN engine's part still to come; until
 * then packets are taken and dropped.
 */
public class TcpHandler extends NioSingleThreadTcpHandler implements Runnable {
    public final LocalVPNService vpnService;
    final BlockingQueue<ByteBuffer> networkToDeviceQueue;
    final WriteVpnThread writeThread;
    private volatile boolean running = true;

    public TcpHandler(BlockingQueue<Packet> queue, BlockingQueue<ByteBuffer> networkToDeviceQueue, LocalVPNService vpnService, WriteVpnThread writeThread) {
        super(queue);
        this.networkToDeviceQueue = networkToDeviceQueue;
        this.vpnService = vpnService;
        this.writeThread = writeThread;
    }

    @Override
    public void run() {
        while (running) {
            try {
                queue.take();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void closeConnections() {
        queue.clear();
    }

    public void stop() {
        running = false;
        closeConnections();
    }
}
