package com.melnerio.vpn.openvpn;

/** The OpenVPN profile settings that the tun set-up reads. */
public class VpnProfile {
    public String mName;
    public boolean mBlockUnusedAddressFamilies = true;
    public boolean mAllowLocalLAN;
}
