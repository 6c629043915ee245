/*
 * Routes OpenVPN log and state messages to AppLogger.logLocal. Each method attaches its own fixed
 * tag, so callers choose the label only by which static method they call, and nothing here filters
 * or stores messages.
 */
package com.melnerio.vpn.openvpn;

import com.melnerio.vpn.logging.AppLogger;

/**
 * Each method only forwards to AppLogger.logLocal under its own tag, including the updateState
 * ones.
 */
public class OpenVpnLog {

    public static void logError(String msg) {
        AppLogger.logLocal("Open Error", msg);
    }

    public static void logException(Exception ex) {
        AppLogger.logLocal("Open Exception", ex.getMessage());
    }

    /**
     * The context and the exception message are joined with " : ", and a null message appears as
     * the text null through string concatenation.
     */
    public static void logException(String context, Exception ex) {
        AppLogger.logLocal("Open Exception", context + " : " + ex.getMessage());
    }

    public static void logWarning(String msg) {
        AppLogger.logLocal("Open Warn", msg);
    }

    public static void logInfo(String msg) {
        AppLogger.logLocal("Open Info", msg);
    }

    public static void logDebug(String msg) {
        AppLogger.logLocal("Open Debug", msg);
    }

    public static void updateStatePause(String msg) {
        AppLogger.logLocal("Open updateStatePause", msg);
    }

    public static void updateStateString(String msg) {
        AppLogger.logLocal("Open updateStateString", msg);
    }
}
