package com.melnerio.vpn.protocol.tcpip;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * An IP packet read from or written to the tun device: the IPv4 header and a UDP or TCP header,
 * parsed from and written back into its backing buffer. IPv6 packets are recognised by version
 * and carried neither as UDP nor as TCP.
 */
public class Packet {
    public static final int IP4_HEADER_SIZE = 20;
    public static final int TCP_HEADER_SIZE = 20;
    public static final int UDP_HEADER_SIZE = 8;

    public IP4Header ip4Header;
    public TCPHeader tcpHeader;
    public UDPHeader udpHeader;
    public ByteBuffer backingBuffer;

    public boolean isTCP;
    public boolean isUDP;

    public Packet() {
    }

    /** Parses the headers at the buffer's position; the buffer is left at the payload. */
    public Packet(ByteBuffer buffer) throws UnknownHostException {
        int version = (buffer.get(buffer.position()) & 0xFF) >> 4;
        if (version != 4) {
            ip4Header = new IP4Header();
            ip4Header.version = (byte) version;
            ip4Header.protocol = IP4Header.TransportProtocol.Other;
            backingBuffer = buffer;
            return;
        }
        ip4Header = new IP4Header(buffer);
        if (ip4Header.protocol == IP4Header.TransportProtocol.TCP) {
            tcpHeader = new TCPHeader(buffer);
            isTCP = true;
        } else if (ip4Header.protocol == IP4Header.TransportProtocol.UDP) {
            udpHeader = new UDPHeader(buffer);
            isUDP = true;
        }
        backingBuffer = buffer;
    }

    public boolean isUDP() {
        return isUDP;
    }

    public boolean isTCP() {
        return isTCP;
    }

    public IPVHeader getVHeader() {
        return ip4Header;
    }

    public void swapSourceAndDestination() {
        InetAddress address = ip4Header.destinationAddress;
        ip4Header.destinationAddress = ip4Header.sourceAddress;
        ip4Header.sourceAddress = address;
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

    /** Writes the IPv4 and UDP headers in front of payloadSize bytes already in the buffer at 28. */
    public void updateUDPBuffer(ByteBuffer buffer, int payloadSize) {
        buffer.position(0);
        ip4Header.totalLength = IP4_HEADER_SIZE + UDP_HEADER_SIZE + payloadSize;
        ip4Header.fillHeader(buffer);
        udpHeader.length = UDP_HEADER_SIZE + payloadSize;
        udpHeader.fillHeader(buffer);
        updateIP4Checksum(buffer);
        // A zero UDP checksum over IPv4 means "not computed".
        buffer.putShort(IP4_HEADER_SIZE + 6, (short) 0);
        buffer.position(IP4_HEADER_SIZE + UDP_HEADER_SIZE + payloadSize);
    }

    /** Writes the IPv4 and TCP headers, with the given flags and numbers, in front of the payload. */
    public void updateTCPBuffer(ByteBuffer buffer, byte flags, long sequenceNum, long ackNum, int payloadSize) {
        buffer.position(0);
        tcpHeader.flags = flags;
        tcpHeader.sequenceNumber = sequenceNum;
        tcpHeader.acknowledgementNumber = ackNum;
        tcpHeader.dataOffsetAndReserved = (byte) (5 << 4);
        tcpHeader.headerLength = TCP_HEADER_SIZE;
        ip4Header.totalLength = IP4_HEADER_SIZE + TCP_HEADER_SIZE + payloadSize;
        ip4Header.fillHeader(buffer);
        tcpHeader.fillHeader(buffer);
        updateIP4Checksum(buffer);
        updateTCPChecksum(buffer, payloadSize);
        buffer.position(IP4_HEADER_SIZE + TCP_HEADER_SIZE + payloadSize);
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

    private void updateIP4Checksum(ByteBuffer buffer) {
        buffer.putShort(10, (short) 0);
        ip4Header.headerChecksum = fold(sum(buffer, 0, ip4Header.headerLength, 0)) & 0xFFFF;
        buffer.putShort(10, (short) ip4Header.headerChecksum);
    }

    private void updateTCPChecksum(ByteBuffer buffer, int payloadSize) {
        int tcpLength = TCP_HEADER_SIZE + payloadSize;
        int sum = 0;
        byte[] source = ip4Header.sourceAddress.getAddress();
        byte[] destination = ip4Header.destinationAddress.getAddress();
        ByteBuffer pseudo = ByteBuffer.allocate(12);
        pseudo.put(source).put(destination).put((byte) 0).put((byte) 6).putShort((short) tcpLength);
        sum = sum(pseudo, 0, 12, sum);
        buffer.putShort(IP4_HEADER_SIZE + 16, (short) 0);
        sum = sum(buffer, IP4_HEADER_SIZE, tcpLength, sum);
        tcpHeader.checksum = fold(sum) & 0xFFFF;
        buffer.putShort(IP4_HEADER_SIZE + 16, (short) tcpHeader.checksum);
    }

    @Override
    public String toString() {
        return "Packet{" + ip4Header + (isTCP ? ", " + tcpHeader : "") + (isUDP ? ", " + udpHeader : "") + "}";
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
