package com.melnerio.api;

import java.util.HashMap;
import java.util.function.Consumer;

import logproviders.LogProvider;

/** Sends one event to each provider it is handed; kind 5 sends it without parameters. */
public final class EventDispatcher2 implements Consumer<LogProvider> {
    public final String event;
    public final int kind;

    public EventDispatcher2(String event, int kind) {
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void accept(LogProvider provider) {
        provider.logEvent(event, new HashMap<>());
    }
}
