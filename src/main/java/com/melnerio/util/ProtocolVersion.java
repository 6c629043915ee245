package com.melnerio.util;

/**
 * Values are IP protocol numbers: ICMP 1, TCP 6, UDP 17.
 */
public enum ProtocolVersion
{
    TCP(6), UDP(17), ICMP(1);

    private final int number;

    ProtocolVersion(int number)
    {
        this.number = number;
    }

    public final int getNumber()
    {
        return number;
    }
}
