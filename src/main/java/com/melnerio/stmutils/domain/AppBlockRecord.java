/*
 * Holds one app's record as a mutable bean: package name, display name and icon string, two
 * integer tallies (blocked and allowed), and the dates each last happened. Identity rests on the
 * package name alone, so equals and hashCode agree and records can serve as set members or map
 * keys per app.
 */
package com.melnerio.stmutils.domain;

import java.util.Date;
import java.util.Objects;

public class AppBlockRecord  {
    private String packageName;
    private String appName;
    private String icon;
    private int blocked;
    private int allowed;
    private Date lastBlocked;
    private Date lastAllowed;

    public AppBlockRecord(String packageName, String appName, String icon, int blocked, int allowed, Date lastBlocked, Date lastAllowed) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.blocked = blocked;
        this.allowed = allowed;
        this.lastBlocked = lastBlocked;
        this.lastAllowed = lastAllowed;
    }

    public AppBlockRecord() {
    }

    /**
     * Only packageName is compared, so two records for the same package are equal even when their
     * counts or dates differ. Two null package names are also equal through Objects.equals. Being
     * final, subclasses cannot change this rule.
     */
    @Override public final boolean equals(Object o) {
        if (!(o instanceof AppBlockRecord)) {
            return false;
        }

        //Cast to right type
        AppBlockRecord other = (AppBlockRecord) o;

        //Compare the data members and return accordingly
        return Objects.equals(packageName, other.packageName);
    }

    public int getAllowed() {
        return allowed;
    }

    public String getAppName() {
        return appName;
    }

    public int getBlocked() {
        return blocked;
    }

    public String getIcon() {
        return icon;
    }

    public Date getLastAllowed() {
        return lastAllowed;
    }

    public Date getLastBlocked() {
        return lastBlocked;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Hashes the same single field that equals compares. packageName has no setter, so the hash of
     * a record stays fixed after construction.
     */
    @Override public final int hashCode() {
        return Objects.hash(packageName);
    }

    /**
     * Only the counters and dates can change after construction; name, package and icon cannot.
     */
    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public void setLastAllowed(Date lastAllowed) {
        this.lastAllowed = lastAllowed;
    }

    public void setLastBlocked(Date lastBlocked) {
        this.lastBlocked = lastBlocked;
    }
}
