/*
 * Holds one pending DNS query: the ip-and-port key of the asking client, the UDP tunnel the answer
 * returns through, the raw DNS message bytes, and an id that appears in log lines.
 */
package com.melnerio.vpn.dns;

import com.melnerio.vpn.bio.BioUdpHandler;

class DnsData {
    String ipAndPort;

    BioUdpHandler.UdpTunnel tunnel;
    byte[] request;
    int id;

    public DnsData(String ipAndPort, BioUdpHandler.UdpTunnel tunnel, byte[] request, int id) {
        this.ipAndPort = ipAndPort;
        this.tunnel = tunnel;
        this.request = request;
        this.id = id;
    }

    public String getIpAndPort() {
        return ipAndPort;
    }

    public BioUdpHandler.UdpTunnel getTunnel() {
        return tunnel;
    }

    public byte[] getRequest() {
        return request;
    }

    public int getId() {
        return id;
    }
}
