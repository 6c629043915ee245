/*
 * Blocker description with boolean aggressive and notify flags. Unlike HostBlocker, it stores
 * notify as a boolean and is not part of that class hierarchy. The static buildKey turns a host
 * and both flags into one string key.
 */
package com.melnerio.stmutils.domain.blockers;

public class DetailedBlocker {
    protected String host;
    protected String typeName;
    protected boolean aggressive;
    protected boolean notify;

    public DetailedBlocker(String host, String typeName, boolean aggressive, boolean notify) {
        this.host = host;
        this.typeName = typeName;
        this.aggressive = aggressive;
        this.notify = notify;
    }

    /**
     * typeName plays no part in the key, so entries that differ only by type share a key. Example:
     * host "a.com", aggressive true, notify false gives "a.com:true:false". host must be non-null,
     * because StringBuilder(String) throws on null.
     */
    public static String buildKey(String host, boolean aggressive, boolean notify) {
        StringBuilder sb = new StringBuilder(host);

        sb.append(":").append(aggressive);

        sb.append(":").append(notify);

        return sb.toString();
    }

    public String getHost() {
        return host;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
