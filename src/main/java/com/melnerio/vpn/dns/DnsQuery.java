/*
 * Holds one pending DNS lookup: the raw request bytes, the tunnel and ip:port key its reply is
 * sent back through, and an id the resolver uses only in log lines.
 */
package com.melnerio.vpn.dns;

import com.melnerio.vpn.bio.BioUdpHandler;

class DnsQuery {
    int id;
    String ipAndPort;
    BioUdpHandler.Tunnel tunnel;
    byte[] request;


    public DnsQuery(String ipAndPort, BioUdpHandler.Tunnel tunnel, byte[] request, int id) {
        this.ipAndPort = ipAndPort;
        this.tunnel = tunnel;
        this.request = request;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getIpAndPort() {
        return ipAndPort;
    }

    public byte[] getRequest() {
        return request;
    }

    public BioUdpHandler.Tunnel getTunnel() {
        return tunnel;
    }
}
