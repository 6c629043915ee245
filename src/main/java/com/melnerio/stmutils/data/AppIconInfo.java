/*
 * Pairs a map of AppInfo lists with a string-to-string map, both passed in through a Lombok-built
 * constructor.
 */
package com.melnerio.stmutils.data;

import java.util.List;
import java.util.Map;

public class AppIconInfo {
    Map<String, List<AppInfo>> appInfo;
    Map<String, String> iconInfo;
    @lombok.Builder
    public AppIconInfo(Map<String, List<AppInfo>> appInfo, Map<String, String> iconInfo) {
        this.appInfo = appInfo;
        this.iconInfo = iconInfo;
    }

    /**
     * Leaves both maps null.
     */
    public AppIconInfo(){

    }

    public Map<String, List<AppInfo>> getAppInfo() {
        return appInfo;
    }

    public Map<String, String> getIconInfo() {
        return iconInfo;
    }
}
