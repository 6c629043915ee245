/*
 * Holds one Android app's tally of blocked and allowed events, with the time of the most recent of
 * each. The package name, app name and icon are set only by the constructor, while the two counts
 * and two dates have setters so callers can update them in place. Equality and hashing use only
 * packageName, so two records for the same package compare equal whatever their counts. In a
 * HashSet, a second record for "com.foo" is treated as a duplicate of the first.
 */
package com.melnerio.stmutils.domain;

import java.util.Date;
import java.util.Objects;

public class AndroidAppActivity{
    private String packageName;
    private String appName;
    private String icon;
    private int blocked;;
    private int allowed;
    private java.util.Date lastBlocked;
    private java.util.Date lastAllowed;

    public AndroidAppActivity(String packageName, String appName, String icon, int blocked, int allowed, Date lastBlocked, Date lastAllowed) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.blocked = blocked;
        this.allowed = allowed;
        this.lastBlocked = lastBlocked;
        this.lastAllowed = lastAllowed;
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

    public int getBlocked() {
        return blocked;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    public java.util.Date getLastBlocked() {
        return lastBlocked;
    }

    public void setLastBlocked(java.util.Date lastBlocked) {
        this.lastBlocked = lastBlocked;
    }

    public java.util.Date getLastAllowed() {
        return lastAllowed;
    }

    public void setLastAllowed(java.util.Date lastAllowed) {
        this.lastAllowed = lastAllowed;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(o instanceof AndroidAppActivity)) return false;
        AndroidAppActivity that = (AndroidAppActivity) o;
        // Objects.equals treats two null package names as equal, so two records built with the
        // no-argument constructor are equal.
        return Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {

        // Hashes the same single field that equals compares, which keeps equal records in the same
        // hash bucket.
        return Objects.hash(packageName);
    }

    /**
     * Leaves all strings and dates null and both counts 0.
     */
    public AndroidAppActivity() {
    }
}
