package com.melnerio.vpn.openvpn;

import com.melnerio.vpn.logging.AILogger;

/**
 * Each method only forwards to AILogger.logLocal under its own tag, including the updateState
 * ones.
 */
public class VpnStatus {

    public static void logError(String msg) {
        AILogger.logLocal("Open Error", msg);
    }

    /**
     * A null ex throws NullPointerException; a null message is passed on as is.
     */
    public static void logException(Exception ex) {
        AILogger.logLocal("Open Exception", ex.getMessage());
    }

    public static void logException(String context, Exception ex) {
        AILogger.logLocal("Open Exception", context + " : " + ex.getMessage());
    }

    public static void logWarning(String msg) {
        AILogger.logLocal("Open Warn", msg);
    }

    public static void logInfo(String msg) {
        AILogger.logLocal("Open Info", msg);
    }

    public static void logDebug(String msg) {
        AILogger.logLocal("Open Debug", msg);
    }

    public static void updateStatePause(String msg) {
        AILogger.logLocal("Open updateStatePause", msg);
    }

    public static void updateStateString(String msg) {
        AILogger.logLocal("Open updateStateString", msg);
    }
}
