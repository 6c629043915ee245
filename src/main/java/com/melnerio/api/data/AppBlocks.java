/*
 * Groups one app's name and package with two lists of AppBlockHosts, one for block events and one
 * for allow events.
 */
package com.melnerio.api.data;

import java.util.List;

public class AppBlocks {
    private String appName;
    private String appPackage;
    /**
     * Package-private and returned by reference from the getters, so callers share and can modify
     * the lists passed in.
     */
    List<AppBlockHosts> blockEvents;
    List<AppBlockHosts> allowEvents;

    public AppBlocks(String appName, String appPackage, List<AppBlockHosts> blockEvents, List<AppBlockHosts> allowEvents) {
        this.appName = appName;
        this.appPackage = appPackage;
        this.blockEvents = blockEvents;
        this.allowEvents = allowEvents;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public List<AppBlockHosts> getBlockEvents() {
        return blockEvents;
    }

    public List<AppBlockHosts> getAllowEvents() {
        return allowEvents;
    }

}
