package com.melnerio.vpn.openvpn;

import android.net.ProxyInfo;

import java.util.ArrayList;
import java.util.List;

/** What an OpenVPN session asks of the tun device: addresses, routes, DNS, MTU and proxy. */
public class VpnSessionConfig {
    public Subnet mLocalIP;
    public String mLocalIPv6;
    public RouteList mRoutes = new RouteList();
    public RouteList mRoutesv6 = new RouteList();
    public List<String> mDnslist = new ArrayList<>();
    public int mMtu = 1500;
    public List<String> mSearchDomainList = new ArrayList<>();
    public ProxyInfo mProxyInfo;
}
