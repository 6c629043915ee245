/*
 * Mutable row describing events for one host: a time kept as a string, the host and full host, the
 * app name and package, the matched block name, and two integers, data and events.
 */
package com.melnerio.api.data;

public class HostEventLog {

    /**
     * Arguments are assigned by position, and time and host or data and events share a type, so
     * swapping them at a call site still compiles.
     */
    public HostEventLog(String time, String host, int data, String fullhost, String appName, String blockName, String packageName, int events) {
        this.time = time;
        this.host = host;
        this.data = data;
        this.fullhost = fullhost;
        this.appName = appName;
        this.blockName = blockName;
        this.packageName = packageName;
        this.events = events;
    }


    /**
     * These fields are package-private, so classes in this package can change them without going
     * through the setters.
     */
    String time;
    String host;
    int data;
    String fullhost;
    String appName;
    String blockName;
    String packageName;
    /**
     * events has no setter, so after construction only code in this package can change it.
     */
    int events;

    public String getAppName() {
        return appName;
    }

    public String getBlockName() {
        return blockName;
    }

    public int getData() {
        return data;
    }

    public int getEvents() {
        return events;
    }

    public String getFullhost() {
        return fullhost;
    }

    public String getHost() {
        return host;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTime() {
        return time;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setFullhost(String fullhost) {
        this.fullhost = fullhost;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
