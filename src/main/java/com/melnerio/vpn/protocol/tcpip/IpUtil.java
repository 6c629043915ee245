/*
 * Builds IPv4 packet objects for UDP and TCP with fixed header fields: version 4, a 20-byte header
 * without options, TTL 64, zero checksums and the Don't Fragment bit set. Addresses and ports come
 * from the given socket addresses, and each packet gets a pooled, flipped buffer as its payload.
 */
package com.melnerio.vpn.protocol.tcpip;

import com.melnerio.vpn.util.ByteBufferPool;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 用于构建一些数据包
 *
 */
public class IpUtil {


    /**
     * The source is the VPN-side address and the destination is the remote one. ack only fills the
     * IP identification field, and the UDP length stays 0.
     */
    public static Packet buildUdpPacket(InetSocketAddress vpnSocketAddress, InetSocketAddress remoteSocketAddress, int ack) {
        Packet.IP4Header ip4Header = new Packet.IP4Header();
        Packet packet = new Packet();
        packet.isUDP = true;
        packet.isTCP = false;
        ip4Header.version = 4;
        ip4Header.IHL = 5;
        ip4Header.destinationAddress = remoteSocketAddress.getAddress();
        ip4Header.headerChecksum = 0;
        ip4Header.headerLength = 20;
        // The identification sits in the upper 16 bits, and 0x4000 sets Don't Fragment with
        // fragment offset 0. For ack 1 the word is 0x00014000, and bits of ack above 16 are
        // shifted out.
        ip4Header.identificationAndFlagsAndFragmentOffset = ack << 16 | 0x4000;
        ip4Header.optionsAndPadding = 0;
        ip4Header.protocol = Packet.IP4Header.TransportProtocol.UDP;
        ip4Header.protocolNum = 17;
        ip4Header.sourceAddress = vpnSocketAddress.getAddress();
        ip4Header.totalLength = 60;
        ip4Header.typeOfService = 0;
        ip4Header.TTL = 64;

        Packet.UDPHeader udpHeader = new Packet.UDPHeader();
        udpHeader.sourcePort = vpnSocketAddress.getPort();
        udpHeader.destinationPort = remoteSocketAddress.getPort();
        udpHeader.length = 0;

        ByteBuffer payloadBuffer = ByteBufferPool.acquire();
        ((Buffer) payloadBuffer).flip();
        packet.ip4Header = ip4Header;
        packet.udpHeader = udpHeader;
        packet.backingBuffer = payloadBuffer;

        return packet;
    }

    /***
     * 根据相关参数构建Packet
     */
    public static Packet buildTcpPacket(InetSocketAddress source, InetSocketAddress destination, byte flag, long ack, long seq, int ipId) {
        // flag goes straight into the TCP flags byte, and seq and ack are stored as given. ipId
        // fills the IP identification word as in buildUdpPacket.
        Packet.IP4Header ip4Header = new Packet.IP4Header();
        Packet packet = new Packet();
        packet.isTCP = true;
        packet.isUDP = false;
        ip4Header.version = 4;
        ip4Header.IHL = 5;
        ip4Header.destinationAddress = destination.getAddress();
        ip4Header.headerChecksum = 0;
        ip4Header.headerLength = 20;
        ip4Header.identificationAndFlagsAndFragmentOffset = ipId << 16 | 0x4000;
        ip4Header.optionsAndPadding = 0;
        ip4Header.protocol = Packet.IP4Header.TransportProtocol.TCP;
        ip4Header.protocolNum = 6;
        ip4Header.sourceAddress = source.getAddress();
        ip4Header.totalLength = 60;
        ip4Header.typeOfService = 0;
        ip4Header.TTL = 64;

        Packet.TCPHeader tcpHeader = new Packet.TCPHeader();
        tcpHeader.acknowledgementNumber = ack;
        tcpHeader.checksum = 0;
        // The upper nibble 0xa is a data offset of 10 words, or 40 bytes, matching headerLength.
        // The 20 IP bytes plus 40 give totalLength 60.
        tcpHeader.dataOffsetAndReserved = (byte) 0xa0;
        tcpHeader.destinationPort = destination.getPort();
        tcpHeader.flags = flag;
        tcpHeader.headerLength = 40;
        tcpHeader.optionsAndPadding = null;
        tcpHeader.sequenceNumber = seq;
        tcpHeader.sourcePort = source.getPort();
        tcpHeader.urgentPointer = 0;
        tcpHeader.window = 65535;
        ByteBuffer payloadBuffer = ByteBufferPool.acquire();
        ((Buffer) payloadBuffer).flip();
        packet.ip4Header = ip4Header;
        packet.tcpHeader = tcpHeader;
        packet.backingBuffer = payloadBuffer;
        return packet;
    }
}
