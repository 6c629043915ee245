/*
 * Applies one named event and its extras map to each LogProvider it is handed, for example through
 * forEach over a provider list. The same map instance goes to every provider. An element that is
 * not a LogProvider throws ClassCastException.
 */
package com.melnerio.vpn.logging;

import logproviders.LogProvider;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Element must be an LogProvider. Kind 0 sends key and extras through logEvent; any other
 * kind sends them through logCustomEvent.
 */
public final class LogEventConsumer implements Consumer {
    public final int kind;
    public final String key;
    public final HashMap extras;

    public LogEventConsumer(String str,HashMap map, int k){
        super();
        kind = k;
        key = str;
        extras = map;
    }

    @Override
    public final void accept( Object o) {
        HashMap temp;
        int k = kind;
        temp = extras;
        Object obj = o;
        String str = key;
        switch (k) {
            case 0:
                LogProvider provider = (LogProvider) obj;
                HashMap params = temp;
                provider.logEvent(str, params);
                return;
            // Any nonzero kind, including a negative one, ends up calling logEventWithParams.
            default:
                provider = (LogProvider) obj;
                params = temp;
                provider.logEventWithParams(str, params);
        }
    }
}
