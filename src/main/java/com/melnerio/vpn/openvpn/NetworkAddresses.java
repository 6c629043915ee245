/*
 * Lists the local addresses of the device's non-VPN, non-cellular networks as route strings for
 * one address family. It queries ConnectivityManager through the VPN service's context. Each
 * matching address is wrapped in a RouteList.RouteEntry, and that entry's toString result is
 * stored in the returned Vector.
 */
package com.melnerio.vpn.openvpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.melnerio.vpn.LocalVPNService;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.util.List;
import java.util.Vector;

public class NetworkAddresses {

    /**
     * With ipv6 true only IPv6 addresses are returned; with false, only IPv4 ones.
     */
    public static Vector getLocalAddresses(LocalVPNService vpnService,boolean ipv6){

        ConnectivityManager connectivityManager = (ConnectivityManager) vpnService.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] networks = connectivityManager.getAllNetworks();
        Vector routes = new Vector();

        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

            // getNetworkCapabilities returns null for a network the system no longer knows, so
            // such a network is skipped.
            if (networkCapabilities == null) {
                continue;
            }

            // VPN and cellular networks contribute no addresses.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                continue;
            }

            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                continue;
            }

            List<LinkAddress> addresses = linkProperties.getLinkAddresses();

            for (LinkAddress address : addresses) {

                // An address is kept only when its family matches the ipv6 flag.
                boolean ignore = true;

                if (address.getAddress() instanceof Inet4Address && !ipv6)
                    ignore = false;

                if (address.getAddress() instanceof Inet6Address && ipv6)
                    ignore = false;

                if (ignore)
                    continue;

                RouteList.RouteEntry addRoute;

                if (address.getAddress() instanceof Inet6Address) {
                    Inet6Address ip6 = (Inet6Address) address.getAddress();
                    addRoute = new RouteList.RouteEntry(ip6, address.getPrefixLength(), true);
                } else {
                    Subnet net = new Subnet(address.getAddress().getHostAddress(), address.getPrefixLength());
                    addRoute = new RouteList.RouteEntry(net, true);
                }

                routes.add(addRoute.toString());

            }
        }
        return routes;
    }



}
