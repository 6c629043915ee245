/*
 * Pairs a map from keys to AppInfo lists with a map from keys to strings, and returns both maps as
 * given.
 */
package com.melnerio.stmutils.data;

import java.util.List;
import java.util.Map;

public class AppCatalog {

    Map<String, List<AppInfo>> appInfo;
    Map<String, String> iconInfo;

    public AppCatalog(Map<String, List<AppInfo>> appInfo, Map<String, String> iconInfo) {
        this.appInfo = appInfo;
        this.iconInfo = iconInfo;
    }

    /**
     * Leaves both maps null, and since there are no setters, the getters then return null.
     */
    public AppCatalog() {
    }

    public Map<String, List<AppInfo>> getAppInfo() {
        return appInfo;
    }

    public Map<String, String> getIconInfo() {
        return iconInfo;
    }
}
