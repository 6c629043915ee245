/*
 * Immutable record that pairs a host and an app name with an event count, all set once in the
 * constructor and only read afterwards.
 */
package com.melnerio.data.domain;

public class HostAppEvents {
    private String host;

    private String appName;
    private long events;

    public HostAppEvents(String host, String appName, long events) {
        this.host = host;
        this.appName = appName;
        this.events = events;
    }


    public String getAppName() {
        return appName;
    }

    public long getEvents() {
        return events;
    }

    public String getHost() {
        return this.host;
    }
}
