/*
 * A BlockedHost tied to one app, identified by a bloom key that joins host and app. Jackson skips
 * bloomKey when serialising because the value is derived from the other fields.
 */
package com.melnerio.stmutils.domain.blockers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
@JsonIgnoreProperties({ "bloomKey" })
public class AppBlockedHost extends BlockedHost {
    private String app;

    // Sets only the app, so host and typeName stay null and notify stays 0.
    @Builder
    public AppBlockedHost(String app) {
        this.app = app;
    }

    // notify is always 0 for records built here.
    public AppBlockedHost(String host, String typeName, String app) {
        super(host, typeName, 0);
        this.app = app;
    }

    // Leaves app null, so getBloomKey yields "host/null".
    private AppBlockedHost(String host, String typeName) {
        super(host, typeName, 0);
    }

    public String getBloomKey() {
        return createBloomKey(app, host);
    }

    // Host "ads.example.com" with app "com.foo" gives "ads.example.com/com.foo"; a null part
    // appears as "null".
    static public String createBloomKey(String app, String host) {
        return host + "/" + app;
    }
}
