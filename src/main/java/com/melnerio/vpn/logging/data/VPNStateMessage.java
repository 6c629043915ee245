package com.melnerio.vpn.logging.data;

/** One VPN state change sent to the companion app: the state's name and its text. */
public class VPNStateMessage {
    private final String name;
    private final String payload;

    public VPNStateMessage(String name, String payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public String getPayload() {
        return payload;
    }
}
