package com.melnerio.vpn.protocol.tcpip;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * An IP packet read from or written to the tun device: the IPv4 or IPv6 header and a UDP or TCP
 * header, parsed from and written back into its backing buffer. A packet that is cut short or
 * whose lengths do not add up is carried neither as UDP nor as TCP, so the reader drops it.
 */
public class Packet {
    public static final int IP4_HEADER_SIZE = 20;
    public static final int IP6_HEADER_SIZE = 40;
    public static final int TCP_HEADER_SIZE = 20;
    public static final int UDP_HEADER_SIZE = 8;

    public IP4Header ip4Header;
    public IP6Header ip6Header;
    public TCPHeader tcpHeader;
    public UDPHeader udpHeader;
    public ByteBuffer backingBuffer;

    public boolean isTCP;
    public boolean isUDP;

    public Packet() {
    }

    /**
     * Parses the headers at the buffer's position; the buffer is left at the payload, its limit at
     * the payload's end.
     */
    public Packet(ByteBuffer buffer) throws UnknownHostException {
        backingBuffer = buffer;
        int start = buffer.position();
        int version = buffer.hasRemaining() ? (buffer.get(start) & 0xFF) >> 4 : 0;
        int headerLength = version == 4 && buffer.hasRemaining() ? (buffer.get(start) & 0x0F) << 2 : 0;
        if (version == 4 && headerLength >= IP4_HEADER_SIZE && buffer.remaining() >= headerLength) {
            ip4Header = new IP4Header(buffer);
            if (ip4Header.totalLength >= headerLength && ip4Header.totalLength <= buffer.limit() - start) {
                buffer.limit(start + ip4Header.totalLength);
                readTransport(buffer, ip4Header.protocolNum);
            }
        } else if (version == 6 && buffer.remaining() >= IP6_HEADER_SIZE) {
            ip6Header = new IP6Header(buffer);
            if (ip6Header.payloadLength <= buffer.remaining()) {
                buffer.limit(buffer.position() + ip6Header.payloadLength);
                readTransport(buffer, ip6Header.protocolNum);
            }
        } else {
            ip4Header = new IP4Header();
            ip4Header.version = (byte) version;
            ip4Header.protocol = IP4Header.TransportProtocol.Other;
            ip4Header.protocolNum = 0xFF;
        }
    }

    /** A TCP or UDP header that fits in what is left; anything else leaves the packet neither. */
    private void readTransport(ByteBuffer buffer, int protocol) {
        if (protocol == 6 && buffer.remaining() >= TCP_HEADER_SIZE) {
            int headerLength = (buffer.get(buffer.position() + 12) & 0xF0) >> 2;
            if (headerLength >= TCP_HEADER_SIZE && headerLength <= buffer.remaining()) {
                tcpHeader = new TCPHeader(buffer);
                isTCP = true;
            }
        } else if (protocol == 17 && buffer.remaining() >= UDP_HEADER_SIZE) {
            int length = buffer.getShort(buffer.position() + 4) & 0xFFFF;
            if (length >= UDP_HEADER_SIZE && length <= buffer.remaining()) {
                udpHeader = new UDPHeader(buffer);
                buffer.limit(buffer.position() + length - UDP_HEADER_SIZE);
                isUDP = true;
            }
        }
    }

    public boolean isUDP() {
        return isUDP;
    }

    public boolean isTCP() {
        return isTCP;
    }

    public IPVHeader getVHeader() {
        return ip4Header != null ? ip4Header : ip6Header;
    }

    /** Whether the packet is (or, built with IPv6 addresses, is written as) an IPv6 one. */
    public boolean isIPv6() {
        return ip6Header != null || getVHeader().sourceAddress instanceof Inet6Address;
    }

    public int ipHeaderSize() {
        return isIPv6() ? IP6_HEADER_SIZE : IP4_HEADER_SIZE;
    }

    public void swapSourceAndDestination() {
        IPVHeader header = getVHeader();
        InetAddress address = header.destinationAddress;
        header.destinationAddress = header.sourceAddress;
        header.sourceAddress = address;
        if (isUDP) {
            int port = udpHeader.destinationPort;
            udpHeader.destinationPort = udpHeader.sourcePort;
            udpHeader.sourcePort = port;
        } else if (isTCP) {
            int port = tcpHeader.destinationPort;
            tcpHeader.destinationPort = tcpHeader.sourcePort;
            tcpHeader.sourcePort = port;
        }
    }

    /** Writes the IP and UDP headers in front of payloadSize bytes already in the buffer after them. */
    public void updateUDPBuffer(ByteBuffer buffer, int payloadSize) {
        int ipSize = ipHeaderSize();
        buffer.position(0);
        fillIpHeader(buffer, UDP_HEADER_SIZE + payloadSize, 17);
        udpHeader.length = UDP_HEADER_SIZE + payloadSize;
        udpHeader.checksum = 0;
        udpHeader.fillHeader(buffer);
        if (isIPv6()) {
            // IPv6 makes the UDP checksum mandatory; a computed zero is sent as all ones.
            int checksum = fold(sum(buffer, ipSize, udpHeader.length, pseudoSum(17, udpHeader.length))) & 0xFFFF;
            udpHeader.checksum = checksum == 0 ? 0xFFFF : checksum;
            buffer.putShort(ipSize + 6, (short) udpHeader.checksum);
        }
        buffer.position(ipSize + UDP_HEADER_SIZE + payloadSize);
    }

    /** Writes the IP and TCP headers, with the given flags and numbers, in front of the payload. */
    public void updateTCPBuffer(ByteBuffer buffer, byte flags, long sequenceNum, long ackNum, int payloadSize) {
        int ipSize = ipHeaderSize();
        buffer.position(0);
        tcpHeader.flags = flags;
        tcpHeader.sequenceNumber = sequenceNum;
        tcpHeader.acknowledgementNumber = ackNum;
        tcpHeader.dataOffsetAndReserved = (byte) (5 << 4);
        tcpHeader.headerLength = TCP_HEADER_SIZE;
        tcpHeader.checksum = 0;
        int tcpLength = TCP_HEADER_SIZE + payloadSize;
        fillIpHeader(buffer, tcpLength, 6);
        tcpHeader.fillHeader(buffer);
        tcpHeader.checksum = fold(sum(buffer, ipSize, tcpLength, pseudoSum(6, tcpLength))) & 0xFFFF;
        buffer.putShort(ipSize + 16, (short) tcpHeader.checksum);
        buffer.position(ipSize + tcpLength);
    }

    /** The IPv4 header with its checksum, or the IPv6 header, for a transport part of the given length. */
    private void fillIpHeader(ByteBuffer buffer, int transportLength, int protocol) {
        if (isIPv6()) {
            if (ip6Header == null) {
                ip6Header = new IP6Header();
                ip6Header.hopLimit = ip4Header.TTL;
                ip6Header.sourceAddress = ip4Header.sourceAddress;
                ip6Header.destinationAddress = ip4Header.destinationAddress;
            }
            ip6Header.protocolNum = (short) protocol;
            ip6Header.payloadLength = transportLength;
            ip6Header.fillHeader(buffer);
            return;
        }
        ip4Header.totalLength = IP4_HEADER_SIZE + transportLength;
        ip4Header.IHL = 5;
        ip4Header.headerLength = IP4_HEADER_SIZE;
        ip4Header.fillHeader(buffer);
        buffer.putShort(10, (short) 0);
        ip4Header.headerChecksum = fold(sum(buffer, 0, ip4Header.headerLength, 0)) & 0xFFFF;
        buffer.putShort(10, (short) ip4Header.headerChecksum);
    }

    /** The checksum's pseudo header: both addresses, the protocol and the transport length. */
    private int pseudoSum(int protocol, int length) {
        IPVHeader header = getVHeader();
        byte[] source = header.sourceAddress.getAddress();
        byte[] destination = header.destinationAddress.getAddress();
        ByteBuffer pseudo = ByteBuffer.allocate(2 * source.length + 8);
        pseudo.put(source).put(destination).putInt(length).putInt(protocol);
        return sum(pseudo, 0, pseudo.capacity(), 0);
    }

    private static int sum(ByteBuffer buffer, int from, int length, int sum) {
        int i = from;
        for (; length > 1; length -= 2, i += 2) {
            sum += buffer.getShort(i) & 0xFFFF;
        }
        if (length > 0) {
            sum += (buffer.get(i) & 0xFF) << 8;
        }
        return sum;
    }

    private static short fold(int sum) {
        while ((sum >> 16) > 0) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        return (short) ~sum;
    }

    @Override
    public String toString() {
        return "Packet{" + getVHeader() + (isTCP ? ", " + tcpHeader : "") + (isUDP ? ", " + udpHeader : "") + "}";
    }

    public static class IP4Header extends IPVHeader {
        public byte version;
        public byte IHL;
        public int headerLength;
        public short typeOfService;
        public int totalLength;
        public int identificationAndFlagsAndFragmentOffset;
        public short TTL;
        public TransportProtocol protocol;
        public int headerChecksum;
        public int optionsAndPadding;

        public enum TransportProtocol {
            TCP(6), UDP(17), Other(0xFF);

            private final int number;

            TransportProtocol(int number) {
                this.number = number;
            }

            private static TransportProtocol numberToEnum(int number) {
                return number == 6 ? TCP : number == 17 ? UDP : Other;
            }

            public int getNumber() {
                return number;
            }
        }

        public IP4Header() {
        }

        private IP4Header(ByteBuffer buffer) throws UnknownHostException {
            byte versionAndIHL = buffer.get();
            version = (byte) (versionAndIHL >> 4);
            IHL = (byte) (versionAndIHL & 0x0F);
            headerLength = IHL << 2;
            typeOfService = (short) (buffer.get() & 0xFF);
            totalLength = buffer.getShort() & 0xFFFF;
            identificationAndFlagsAndFragmentOffset = buffer.getInt();
            TTL = (short) (buffer.get() & 0xFF);
            protocolNum = (short) (buffer.get() & 0xFF);
            protocol = TransportProtocol.numberToEnum(protocolNum);
            headerChecksum = buffer.getShort() & 0xFFFF;
            byte[] address = new byte[4];
            buffer.get(address, 0, 4);
            sourceAddress = InetAddress.getByAddress(address);
            address = new byte[4];
            buffer.get(address, 0, 4);
            destinationAddress = InetAddress.getByAddress(address);
            buffer.position(buffer.position() + headerLength - IP4_HEADER_SIZE);
        }

        public void fillHeader(ByteBuffer buffer) {
            buffer.put((byte) (version << 4 | IHL));
            buffer.put((byte) typeOfService);
            buffer.putShort((short) totalLength);
            buffer.putInt(identificationAndFlagsAndFragmentOffset);
            buffer.put((byte) TTL);
            buffer.put((byte) protocol.getNumber());
            buffer.putShort((short) headerChecksum);
            buffer.put(sourceAddress.getAddress());
            buffer.put(destinationAddress.getAddress());
        }

        @Override
        public String toString() {
            return "IP4Header{" + protocol + " " + sourceAddress + " -> " + destinationAddress + ", length=" + totalLength + "}";
        }
    }

    /** The fixed IPv6 header; a packet with extension headers is carried neither as UDP nor as TCP. */
    public static class IP6Header extends IPVHeader {
        public int trafficClassAndFlowLabel;
        public int payloadLength;
        public short hopLimit = 64;

        public IP6Header() {
        }

        private IP6Header(ByteBuffer buffer) throws UnknownHostException {
            trafficClassAndFlowLabel = buffer.getInt() & 0x0FFFFFFF;
            payloadLength = buffer.getShort() & 0xFFFF;
            protocolNum = (short) (buffer.get() & 0xFF);
            hopLimit = (short) (buffer.get() & 0xFF);
            byte[] address = new byte[16];
            buffer.get(address);
            sourceAddress = InetAddress.getByAddress(address);
            address = new byte[16];
            buffer.get(address);
            destinationAddress = InetAddress.getByAddress(address);
        }

        public void fillHeader(ByteBuffer buffer) {
            buffer.putInt(6 << 28 | trafficClassAndFlowLabel);
            buffer.putShort((short) payloadLength);
            buffer.put((byte) protocolNum);
            buffer.put((byte) hopLimit);
            buffer.put(sourceAddress.getAddress());
            buffer.put(destinationAddress.getAddress());
        }

        @Override
        public String toString() {
            return "IP6Header{" + protocolNum + " " + sourceAddress + " -> " + destinationAddress + ", payload=" + payloadLength + "}";
        }
    }

    public static class TCPHeader {
        public static final int FIN = 0x01;
        public static final int SYN = 0x02;
        public static final int RST = 0x04;
        public static final int PSH = 0x08;
        public static final int ACK = 0x10;
        public static final int URG = 0x20;

        public int sourcePort;
        public int destinationPort;
        public long sequenceNumber;
        public long acknowledgementNumber;
        public byte dataOffsetAndReserved;
        public int headerLength;
        public byte flags;
        public int window;
        public int checksum;
        public int urgentPointer;
        public byte[] optionsAndPadding;

        public TCPHeader() {
        }

        private TCPHeader(ByteBuffer buffer) {
            sourcePort = buffer.getShort() & 0xFFFF;
            destinationPort = buffer.getShort() & 0xFFFF;
            sequenceNumber = buffer.getInt() & 0xFFFFFFFFL;
            acknowledgementNumber = buffer.getInt() & 0xFFFFFFFFL;
            dataOffsetAndReserved = buffer.get();
            headerLength = (dataOffsetAndReserved & 0xF0) >> 2;
            flags = buffer.get();
            window = buffer.getShort() & 0xFFFF;
            checksum = buffer.getShort() & 0xFFFF;
            urgentPointer = buffer.getShort() & 0xFFFF;
            int optionsLength = headerLength - TCP_HEADER_SIZE;
            if (optionsLength > 0) {
                optionsAndPadding = new byte[optionsLength];
                buffer.get(optionsAndPadding, 0, optionsLength);
            }
        }

        public boolean isFIN() {
            return (flags & FIN) == FIN;
        }

        public boolean isSYN() {
            return (flags & SYN) == SYN;
        }

        public boolean isRST() {
            return (flags & RST) == RST;
        }

        public boolean isACK() {
            return (flags & ACK) == ACK;
        }

        private void fillHeader(ByteBuffer buffer) {
            buffer.putShort((short) sourcePort);
            buffer.putShort((short) destinationPort);
            buffer.putInt((int) sequenceNumber);
            buffer.putInt((int) acknowledgementNumber);
            buffer.put(dataOffsetAndReserved);
            buffer.put(flags);
            buffer.putShort((short) window);
            buffer.putShort((short) checksum);
            buffer.putShort((short) urgentPointer);
        }

        @Override
        public String toString() {
            return "TCPHeader{" + sourcePort + " -> " + destinationPort + ", flags=" + flags + ", seq=" + sequenceNumber + ", ack=" + acknowledgementNumber + "}";
        }
    }

    public static class UDPHeader {
        public int sourcePort;
        public int destinationPort;
        public int length;
        public int checksum;

        public UDPHeader() {
        }

        private UDPHeader(ByteBuffer buffer) {
            sourcePort = buffer.getShort() & 0xFFFF;
            destinationPort = buffer.getShort() & 0xFFFF;
            length = buffer.getShort() & 0xFFFF;
            checksum = buffer.getShort() & 0xFFFF;
        }

        private void fillHeader(ByteBuffer buffer) {
            buffer.putShort((short) sourcePort);
            buffer.putShort((short) destinationPort);
            buffer.putShort((short) length);
            buffer.putShort((short) checksum);
        }

        @Override
        public String toString() {
            return "UDPHeader{" + sourcePort + " -> " + destinationPort + ", length=" + length + "}";
        }
    }
}
