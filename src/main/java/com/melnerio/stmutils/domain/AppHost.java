/*
 * Read-only triple tying an app name and its store app name to a host, with all three fixed at
 * construction.
 */
package com.melnerio.stmutils.domain;

public class AppHost {
    private String appName;
    private String storeAppName;
    private String host;

    public AppHost(String appName, String storeAppName, String host) {
        this.appName = appName;
        this.storeAppName = storeAppName;
        this.host = host;
    }

    public String getAppName() {
        return appName;
    }

    public String getStoreAppName() {
        return storeAppName;
    }

    public String getHost() {
        return host;
    }
}
