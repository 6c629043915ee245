/*
 * Describes an app by package name, display name and icon string. Equality and hash use only
 * packageName, so two entries with the same package but different names or icons count as one in
 * sets and as map keys.
 */
package com.melnerio.stmutils.data;

import java.util.Objects;

public class AppInfo {
    String packageName;
    String appName;
    String icon;



    @lombok.Builder
    public AppInfo(String packageName, String appName, String icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    /**
     * Leaves all three fields null.
     */
    public AppInfo(){

    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppInfo appInfo = (AppInfo) o;
        // A null packageName, as after the no-arg constructor, equals only another null
        // packageName.
        return Objects.equals(packageName, appInfo.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName);
    }
}
