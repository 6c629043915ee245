package vpnstate;

import com.melnerio.api.listener.VPNListener;

/**
 * The VPN state callbacks of the SDK. The notifier calls them through the VPNListener names; the
 * permission receivers call onRevoked and onStop.
 */
public interface StateChangeListener extends VPNListener {
    void onVpnStarted();

    void onVpnStopped();

    void onVpnStarting();

    void onVpnPaused(String until);

    void onVpnUnPaused();

    void onVpnStopped60(String until);

    default void onRevoked() {
    }

    default void onStop() {
    }

    @Override
    default void vpnStarted() {
        onVpnStarted();
    }

    @Override
    default void vpnStopped() {
        onVpnStopped();
    }

    @Override
    default void vpnStarting() {
        onVpnStarting();
    }

    @Override
    default void vpnPaused(String until) {
        onVpnPaused(until);
    }

    @Override
    default void vpnUnPaused() {
        onVpnUnPaused();
    }

    @Override
    default void vpnStop60(String until) {
        onVpnStopped60(until);
    }
}
