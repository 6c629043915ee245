/*
 * Holds an event count for one host and app name, set once in the constructor and read through
 * getters.
 */
package com.melnerio.data.domain;

public class HostEvent {

    private String host;
    private String appName;
    private long events;

    public HostEvent(String host, String appName, long events) {
        this.host = host;
        this.appName = appName;
        this.events = events;
    }

    public String getHost() {
        return host;
    }

    public String getAppName() {
        return appName;
    }

    public long getEvents() {
        return events;
    }

}
