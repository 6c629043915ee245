package com.melnerio.vpn;

import com.melnerio.vpn.bio.BioUdpHandler;

/**
 * Starts the handlers that read the device's packets: the UDP handler over the device-to-network
 * UDP queue, and the TCP handler that the tun reader hands TCP packets to.
 */
class PacketReaderThread extends Thread {
    final LocalVPNService service;
    final VpnControl control;

    PacketReaderThread(LocalVPNService service, VpnControl control) {
        this.service = service;
        this.control = control;
    }

    @Override
    public void run() {
        BioUdpHandler udpHandler = new BioUdpHandler(LocalVPNService.getDeviceToNetworkUdpQueue(service),
                LocalVPNService.getNetworkToDeviceQueue(service), service);
        LocalVPNService.setUdpHandler(service, udpHandler);
        control.setTcpHandler(LocalVPNService.getTcpHandler(service));
        LocalVPNService.getExecutorService(service).submit(udpHandler);
    }
}
