package com.melnerio.vpn.bio;

import com.melnerio.vpn.protocol.tcpip.Packet;

import java.util.concurrent.BlockingQueue;

/** Takes the TCP packets that the tun reader hands over, in order, for one handler thread. */
public class NioSingleThreadTcpHandler {
    protected final BlockingQueue<Packet> queue;

    public NioSingleThreadTcpHandler(BlockingQueue<Packet> queue) {
        this.queue = queue;
    }

    public void handlePacket(Packet packet) {
        queue.offer(packet);
    }
}
