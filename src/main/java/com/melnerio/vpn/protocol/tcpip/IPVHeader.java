/*
 * Holds one protocol number plus source and destination addresses for a packet.
 */
package com.melnerio.vpn.protocol.tcpip;

import java.net.InetAddress;

public class IPVHeader {
    public short protocolNum;
    public InetAddress sourceAddress;
    public InetAddress destinationAddress;

}
