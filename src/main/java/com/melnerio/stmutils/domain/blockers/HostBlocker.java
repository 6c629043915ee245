/*
 * Base blocker for a host with a type name and an integer notify value. AppBlocker extends it and
 * reads the protected host field when building its key.
 */
package com.melnerio.stmutils.domain.blockers;

public class HostBlocker {
    protected String host;
    protected String typeName;
    protected int notify;

    public HostBlocker(String host, String typeName, int notify) {
        this.host = host;
        this.typeName = typeName;
        this.notify = notify;
    }

    /**
     * Leaves host and typeName null and notify 0 until the setters fill them.
     */
    public HostBlocker() {
    }

    public String getHost() {
        return host;
    }

    public int getNotify() {
        return notify;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
