/*
 * Base record for a blocked host: its list type name and an int notify value. The fields are
 * protected so AppBlockedHost can read host directly.
 */
package com.melnerio.stmutils.domain.blockers;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
public class BlockedHost {
    protected String host;
    protected String typeName;
    protected int notify;

    public BlockedHost(String host, String typeName, int notify) {
        this.host = host;
        this.typeName = typeName;
        this.notify = notify;
    }
}
