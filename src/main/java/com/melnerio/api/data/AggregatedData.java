/*
 * Mutable record of aggregated traffic: a time, host and full host, a data amount, an event count,
 * and the app name, block name and package name.
 */
package com.melnerio.api.data;

public class AggregatedData {
    String time;
    int events;
    String host;
    int data;
    String fullhost;
    String appName;
    String blockName;
    String packageName;

    /**
     * Argument order differs from field order: events comes last, after packageName. The two ints,
     * data and events, are not adjacent, so check positions when calling.
     */
    public AggregatedData(String time, String host, int data, String fullhost, String appName, String blockName, String packageName, int events) {
        this.time = time;
        this.host = host;
        this.data = data;
        this.fullhost = fullhost;
        this.appName = appName;
        this.blockName = blockName;
        this.packageName = packageName;
        this.events = events;

    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * events has a getter but no setter, so outside this package only the constructor sets it.
     * Every other field has a setter.
     */
    public int getEvents(){
        return events;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getFullhost() {
        return fullhost;
    }

    public void setFullhost(String fullhost) {
        this.fullhost = fullhost;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
