package com.melnerio.vpn.openvpn;

import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of an OpenVPN session: the commands it sends to the engine and the lists it
 * hands on. The OpenVPN engine itself is not part of this build, so no session connects.
 */
public class OpenVpnClient {
    private final LocalVPNService service;
    private final List<String> commands = new ArrayList<>();
    private boolean stopped;

    public OpenVpnClient(LocalVPNService service) {
        this.service = service;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isAuthFailed() {
        return false;
    }

    public void stop() {
        stopped = true;
    }

    public void sendCommand(String command) {
        if (!stopped) {
            commands.add(command);
            AppLogger.logWithTag("OpenVpn", command);
        }
    }

    /** Sends a named host list, such as "enablelist", to the engine. */
    public void updateList(String name, List<String> entries) {
        sendCommand(name + ":" + String.join(",", entries));
    }
}
