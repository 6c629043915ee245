/*
 * Holds an IPv4 address with a prefix length, built either from a dotted netmask or from a prefix
 * count. ipToLong packs a dotted quad into a long, applyNetmask clears the host bits of mIp, and
 * toString prints "address/len".
 */
package com.melnerio.vpn.openvpn;

import java.util.Locale;

public class Subnet {
    public String mIp;
    public int len;

    public Subnet(String address, String mask) {
        mIp = address;
        long netmask = ipToLong(mask)+ 0x100000000L;	// bit 32 is set so the shift loop below always ends

        // Count the trailing zero bits of the netmask
        int lenzeros = 0;
        while ((netmask >>0) %2 == 0) {
            lenzeros++;
            netmask = netmask >>1;
        }
        if (netmask == 0x1ffffffffL >> lenzeros)
            len = 32- lenzeros;
        else
            len = 32;

    }

    public Subnet(String addr, int mask) {
        len = mask;
        mIp = addr;
    }

    public static long ipToLong(String ipAddress) {
        long result = 0;
        String[] atoms = ipAddress.split("\\.");

        // The first octet is parsed as a long so that shifting 255 by 24 does not overflow into a
        // negative int.
        result += Long.parseLong(atoms[0]) << 24;
        result += Integer.parseInt(atoms[1]) << 16;
        result += Integer.parseInt(atoms[2]) << 8;
        result += Integer.parseInt(atoms[3]);

        return (result);
    }

    public boolean applyNetmask() {
            long uint= ipToLong(mIp);
            uint = uint & (0xFFFFFFFFL << (32 - len));

            if (uint != ipToLong(mIp)) {
                mIp  = String.format(Locale.US,"%d.%d.%d.%d", (uint & 0xff000000) >>24, (uint & 0x00ff0000) >>16, (uint & 0x0000ff00) >>8, uint & 0x000000ff);
            return true;
        } else {
            return false;
        }
    }

    public long getInt() {
        return ipToLong(mIp);
    }

    public String toString() {
        return String.format(Locale.ENGLISH,"%s/%d", mIp,len);
    }

}
