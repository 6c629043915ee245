package com.melnerio.vpn.openvpn;

import android.net.IpPrefix;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The routes of a VPN session: networks that go through the tunnel (included) or around it. */
public class RouteList {
    private final List<RouteEntry> entries = new ArrayList<>();

    public void addIP(Subnet subnet, boolean include) {
        entries.add(new RouteEntry(subnet, include));
    }

    public void addIPv6(Inet6Address address, int prefixLength, boolean include) {
        entries.add(new RouteEntry(address, prefixLength, include));
    }

    /** The included routes, as a list the caller may add to. */
    public Collection<RouteEntry> getPositiveIPList() {
        return getRoutes(true);
    }

    public Collection<RouteEntry> getRoutes(boolean included) {
        List<RouteEntry> routes = new ArrayList<>();
        for (RouteEntry entry : entries) {
            if (entry.included == included) {
                routes.add(entry);
            }
        }
        return routes;
    }

    public static class RouteEntry {
        private final String address;
        private final boolean ipv6;
        public final int networkMask;
        final boolean included;

        public RouteEntry(Subnet subnet, boolean included) {
            this.address = subnet.mIp;
            this.networkMask = subnet.len;
            this.ipv6 = false;
            this.included = included;
        }

        public RouteEntry(Inet6Address address, int prefixLength, boolean included) {
            this.address = address.getHostAddress();
            this.networkMask = prefixLength;
            this.ipv6 = true;
            this.included = included;
        }

        private BigInteger bits() {
            try {
                return new BigInteger(1, InetAddress.getByName(address).getAddress());
            } catch (UnknownHostException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /** Whether the other network lies inside this one. */
        public boolean containsNet(RouteEntry other) {
            if (other.ipv6 != ipv6 || other.networkMask < networkMask) {
                return false;
            }
            int width = ipv6 ? 128 : 32;
            return bits().shiftRight(width - networkMask).equals(other.bits().shiftRight(width - networkMask));
        }

        public String getIPv4Address() {
            return address;
        }

        public String getIPv6Address() {
            return address;
        }

        public IpPrefix getPrefix() throws UnknownHostException {
            return new IpPrefix(InetAddress.getByName(address), networkMask);
        }

        @Override
        public String toString() {
            return address + "/" + networkMask;
        }
    }
}
