package com.melnerio.vpn.bio;

import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.protocol.tcpip.Packet;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

/**
 * The service's TCP handler: it owns the TCP packets from the device and the queue back to it, and
 * once stopped reports how many bytes it relayed each way.
 */
public class TcpHandler extends NioSingleThreadTcpHandler {
    public final LocalVPNService vpnService;
    final WriteVpnThread writeThread;

    public TcpHandler(BlockingQueue<Packet> queue, BlockingQueue<ByteBuffer> networkToDeviceQueue, LocalVPNService vpnService, WriteVpnThread writeThread) {
        super(queue, networkToDeviceQueue, vpnService);
        this.vpnService = vpnService;
        this.writeThread = writeThread;
    }

    @Override
    public void stop() {
        super.stop();
        if (bytesSent + bytesReceived > 0) {
            new DataValuesSender(this, bytesSent, bytesReceived).start();
            bytesSent = 0;
            bytesReceived = 0;
        }
    }
}
