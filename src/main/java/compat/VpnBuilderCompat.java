package compat;

import android.net.IpPrefix;
import android.net.VpnService;

/** Adds and excludes tunnel routes by prefix (API 33). */
public final class VpnBuilderCompat {
    private VpnBuilderCompat() {
    }

    public static void addRoute(VpnService.Builder builder, IpPrefix prefix) {
        builder.addRoute(prefix);
    }

    public static void excludeRoute(VpnService.Builder builder, IpPrefix prefix) {
        builder.excludeRoute(prefix);
    }
}
