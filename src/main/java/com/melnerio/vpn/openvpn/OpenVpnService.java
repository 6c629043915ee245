package com.melnerio.vpn.openvpn;

import android.content.Context;
import android.net.VpnService;

/** The OpenVPN engine's service, as the data usage upload reaches its context. */
public class OpenVpnService extends VpnService {
    public static Context getContext(OpenVpnService service) {
        return service;
    }
}
