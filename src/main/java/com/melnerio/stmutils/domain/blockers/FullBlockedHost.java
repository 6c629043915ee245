/*
 * A blocked host with boolean aggressive and notify flags. There is no no-argument constructor.
 * makeFilterKey joins the three values with colons, so host "x.com", aggressive true and notify
 * false give "x.com:true:false".
 */
package com.melnerio.stmutils.domain.blockers;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class FullBlockedHost {
    protected String host;
    protected String typeName;
    protected boolean aggressive;
    protected boolean notify;

    public FullBlockedHost(String host, String typeName, boolean aggressive, boolean notify) {
        this.host = host;
        this.typeName = typeName;
        this.aggressive = aggressive;
        this.notify = notify;
    }

    /**
     * A null host throws NullPointerException in the StringBuilder constructor.
     */
    static public String makeFilterKey(String host, boolean aggressive, boolean notify) {
        return new StringBuilder(host).append(":").append(aggressive).append(":").append(notify).toString();
    }

}
