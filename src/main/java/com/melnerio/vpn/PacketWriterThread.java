package com.melnerio.vpn;

/** Starts the TCP handler's loop that relays network data back towards the device. */
class PacketWriterThread extends Thread {
    final LocalVPNService service;

    PacketWriterThread(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LocalVPNService.getExecutorService(service).submit(LocalVPNService.getTcpHandler(service));
    }
}
