package com.melnerio.vpn;

import android.net.VpnService;

import java.util.function.Consumer;

/** Keeps each whitelisted app out of the tunnel being built (mode 0 on-device, 1 OpenVPN). */
class WhitelistConsumer implements Consumer<String> {
    final VpnService.Builder builder;
    final int mode;

    WhitelistConsumer(VpnService.Builder builder, int mode) {
        this.builder = builder;
        this.mode = mode;
    }

    @Override
    public void accept(String packageName) {
        LocalVPNService.addDisallowedApp(builder, packageName);
    }
}
