/*
 * HostBlocker used with an OpenVPN client. Most blocking methods only log their caller's name and
 * return false or null. A pause narrows the client's "enablelist" and "browserenablelist" to
 * scam-level apps and starts a PauseThread. setBlockingIpAddresses restores the ALL and BROWSER
 * lists and tells the listener to resume protection. setOpenVpn must be called before either,
 * since both use the client.
 */
package com.melnerio.api.data.blockers.impl;

import com.melnerio.api.data.blockers.BlockDecision;
import com.melnerio.api.data.blockers.BlockListener;
import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.domain.blockers.BlockLevel;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.openvpn.OpenVpnClient;

import java.util.Arrays;

public class OpenVpnBlocker extends HostBlocker {

    /**
     * Stored on pause and cast to LocalVPNService on resume.
     */
    private BlockListener listener;

    /**
     * Timer of the current pause; null until the first pause.
     */
    private PauseThread pauseThread = null;

    private OpenVpnClient vpn;

    // Logs the name of the method that called the current blocker method
    public static void logCallerName() {

        AppLogger.logMessage("OVPDB Calling " + Thread.currentThread().getStackTrace()[3].getMethodName());
    }

    @Override
    public final boolean isHostBlocked(String host) {
        logCallerName();

        return false;
    }

    @Override
    public final void addAppHostRule(String packageName, String hostName) {
        logCallerName();
    }


    @Override
    public final BlockDecision filterRequest(byte[] requestData, String remoteString, boolean isBrowser) {
        logCallerName();
        return null;
    }

    @Override
    public final void allowHost(String host) {
        logCallerName();
    }

    /**
     * True from a pause until setBlockingIpAddresses runs.
     */
    private boolean isPaused = false;

    @Override
    public final void addBlockListener(int minutes, BlockListener blockListener) {


        logCallerName();

        listener = blockListener;

        isPaused = true;

        AppLogger.logWithTag("Bloom Filter Blocker", "Pause Requested For " + minutes + " minutes");

        // During a pause, only scam-level apps stay in both lists sent to the client.
        String[] apps = ((DatabaseManager) storage).getBlockerAppNames(BlockLevel.SCAM);
        vpn.updateList("enablelist", Arrays.asList(apps));
        vpn.updateList("browserenablelist", Arrays.asList(apps));

        // A running pause is ended without its callback, so its timer cannot end this one early.
        if (pauseThread != null) {
            pauseThread.interrupt();
        }
        // PauseThread starts itself in its constructor, checks every 10 seconds and, unless
        // interrupted, calls setBlockingIpAddresses(false) once the time is up; 15 minutes gives
        // 900000 ms.
        pauseThread = new PauseThread(60000 * minutes, AppLogger.getInstance(), this);

        AppLogger.logWithTag("Bloom Filter Blocker", "Will Pause for " + minutes + " minutes");
    }

    @Override
    public final void removeBlockListener(int i, BlockListener blockListener) {
        logCallerName();

        // Starts a pause exactly as addBlockListener does.
        addBlockListener(i,blockListener);
    }

    @Override
    public final void removeHostRule(String host) {
        logCallerName();
    }

    @Override
    public final void blockHost(String host) {
        logCallerName();
    }

    @Override
    public boolean isBlockingIpAddresses() {
        logCallerName();
        return false;
    }

    @Override
    public final void loadAppExclusions() {
        logCallerName();
    }

    @Override
    public final void loadBlockedPackages() {
        logCallerName();
    }

    @Override
    public final void loadBlockLists() {
        logCallerName();
    }

    @Override
    public final void loadUserRules() {
        logCallerName();
    }

    @Override
    public final void loadHostLists() {
        logCallerName();
    }

    @Override
    public final void loadSettings(boolean isStartup) {
        logCallerName();
    }

    @Override
    public final void loadWhitelist() {
        logCallerName();
    }

    public void setOpenVpn(OpenVpnClient openVpn) {
        this.vpn = openVpn;
    }

    @Override
    public final void setBlockingIpAddresses(boolean b) {
        logCallerName();
        if (pauseThread != null) {
            try {
                // The interrupted PauseThread leaves its wait without calling back.
                pauseThread.interrupt();
            } catch (Exception e) {
                // failures to interrupt the pause thread are ignored
            }
        }
        isPaused = false;

        // The full ALL and BROWSER app lists replace the scam-only lists set during the pause.
        vpn.updateList("enablelist", Arrays.asList(((DatabaseManager) storage).getBlockerAppNames(BlockLevel.ALL)));
        vpn.updateList("browserenablelist", Arrays.asList(((DatabaseManager) storage).getBlockerAppNames(BlockLevel.BROWSER)));
        ((LocalVPNService) listener).resumeProtection(b);
    }
}
