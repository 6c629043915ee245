/*
 * Forwards each element to the AppLogger it holds, with kind choosing the call. Kinds 0 and 1 cast
 * the element to HostAppEvents and log it under "allowed" or "blocked". Any other kind casts it to
 * AppHostInfo for logBlockedHost, and a wrong element type throws ClassCastException.
 */
package com.melnerio.vpn.logging;

import com.melnerio.data.domain.HostAppEvents;
import com.melnerio.stmutils.domain.AppHostInfo;

import java.util.function.Consumer;

public final class LoggerDispatchConsumer implements Consumer {
    public final int kind;
    public final AppLogger logger;

    public LoggerDispatchConsumer(AppLogger h,int k){
        super();
        kind = k;
        logger = h;
    }

    @Override
    public final void accept(Object o) {
        Object obj = o;
        int k = kind;
        AppLogger h = logger;
        switch (k) {
            case 0:
                String event = "allowed";
                HostAppEvents hostEvents = (HostAppEvents) obj;
                h.logHostEvents(event, hostEvents);
                break;
            case 1:
                event = "blocked";
                hostEvents = (HostAppEvents) obj;
                h.logHostEvents(event, hostEvents);
                break;
            case 2:
                AppHostInfo info = (AppHostInfo) obj;
                h.logBlockedHost(info);
                break;
            // Kind 2 and the default do the same thing, so any kind above 1 or below 0 logs a
            // blocked host.
            default:
                info = (AppHostInfo) obj;
                h.logBlockedHost(info);
        }
    }
}
