/*
 * Immutable value holding an app's name, its store app name and a host, all set once in the
 * constructor and read back through getters.
 */
package com.melnerio.stmutils.domain;

public class AppHostInfo {
    private String appName;
    private String storeAppName;
    private String host;

    public AppHostInfo(String appName, String storeAppName, String host) {
        this.appName = appName;
        this.storeAppName = storeAppName;
        this.host = host;
    }

    public String getAppName() {
        return appName;
    }

    public String getHost() {
        return host;
    }

    public String getStoreAppName() {
        return storeAppName;
    }
}
