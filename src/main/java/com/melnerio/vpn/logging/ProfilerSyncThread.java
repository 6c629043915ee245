/*
 * On its own thread, converts the blocked and allowed lists through the RestApiClient and logs
 * each resulting element, blocked entries first. Nothing here starts the thread. Each converted
 * element must be a String, because LoggerActionConsumer kinds 0 and 1 cast to String.
 */
package com.melnerio.vpn.logging;

import com.melnerio.stmutils.restapi.RestApiClient;

import java.util.List;

class ProfilerSyncThread extends Thread {
    final AppLogger appLogger;
    final RestApiClient profiler;
    final List blocked;
    final List allowed;

    public ProfilerSyncThread(AppLogger appLogger, RestApiClient profiler, List blocked, List allowed) {
        super();
        this.appLogger = appLogger;
        this.profiler = profiler;
        this.blocked = blocked;
        this.allowed = allowed;
    }

    @Override
    public final void run() {
        RestApiClient profiler = this.profiler;
        List blocked = this.blocked;
        List allowed = this.allowed;
        List blockedAsList = profiler.convertList(blocked);
        blockedAsList.forEach(new LoggerActionConsumer(0));
        List allowedAsList = profiler.convertList(allowed);
        allowedAsList.forEach(new LoggerActionConsumer(1));
    }
}
