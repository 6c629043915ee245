package com.melnerio.vpn.logging;

import logproviders.LogProvider;

import java.util.function.Consumer;

/**
 * Kinds 0 and 1 expect String messages and log them. Kinds 2, 3 and above expect an
 * LogProvider, to flush, detach the logger, or stop it.
 */
public final class LoggerActionConsumer implements Consumer {
    public final int kind;

    public LoggerActionConsumer(int k) {
        super();
        kind = k;

    }

    public final void accept(Object o) {
        int k = kind;
        Object obj = o;

        switch (k) {
            case 0:
                String msg = (String) obj;
                AppLogger.logMessage(msg);
                return;
            case 1:
                msg = (String) obj;
                AppLogger.logMessage(msg);
                return;
            case 2:
                LogProvider provider = (LogProvider) obj;
                provider.flush();
                return;
            case 3:
                provider = (LogProvider) obj;
                provider.setLogger(null);
                return;
            default:
                provider = (LogProvider) obj;
                provider.stop();
        }
    }
}
