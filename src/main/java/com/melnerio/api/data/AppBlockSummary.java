/*
 * Holds one app's name and package together with two lists of per-host counts, one for blocked and
 * one for allowed events. The constructor stores the list references as passed and the getters
 * hand back those same lists, so callers share them.
 */
package com.melnerio.api.data;

import java.util.List;

public class AppBlockSummary {

    public AppBlockSummary(String appName, String appPackage, List<BlockedHostSummary> blockEvents, List<BlockedHostSummary> allowEvents) {
        this.appName = appName;
        this.appPackage = appPackage;
        this.blockEvents = blockEvents;
        this.allowEvents = allowEvents;
    }

    private String appName;
    private String appPackage;
    List<BlockedHostSummary> blockEvents;
    List<BlockedHostSummary> allowEvents;

    public List<BlockedHostSummary> getAllowEvents() {
        return allowEvents;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public List<BlockedHostSummary> getBlockEvents() {
        return blockEvents;
    }
}
