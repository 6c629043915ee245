package com.melnerio.vpn.logging;

import android.content.Context;

import com.melnerio.api.VpnStateNotifier;

/**
 * Tells the app of the VPN service's state changes: directly through the state notifier, or, when
 * the app listens on the status socket, as commands sent to localhost 8762.
 */
public class LogSocketBridge {
    private final boolean useSocket;

    private LogSocketBridge(boolean useSocket) {
        this.useSocket = useSocket;
    }

    public static LogSocketBridge create(Context context, boolean useSocket) {
        return new LogSocketBridge(useSocket);
    }

    private void send(String command, String data) {
        if (useSocket) {
            new CommandSender(this, command, data).start();
            return;
        }
        VpnStateNotifier notifier = VpnStateNotifier.getInstance();
        switch (command) {
            case "paused":
                notifier.sendPausedState(data);
                break;
            case "unpaused":
                notifier.sendUnPausedState();
                break;
            case "stopped":
                notifier.sendStoppedState();
                break;
            case "stopped60":
                notifier.sendStopped60(data);
                break;
            case "starting":
                notifier.sendStartingState();
                break;
            default:
                notifier.sendStartedState();
        }
    }

    public void notifyStarting() {
        send("starting", null);
    }

    /** The service is up: started. */
    public void notifyStatus() {
        send("started", null);
    }

    public void notifyStopped() {
        send("stopped", null);
    }

    public void notifyStop60(String until) {
        send(useSocket ? "stopped" : "stopped60", until);
    }

    public void notifyPaused(String until) {
        send("paused", until);
    }

    public void notifyUnpaused() {
        send("unpaused", null);
    }
}
