/*
 * Extends a host blocker with the app it applies to. The host plus app pair also forms a combined
 * lookup key used for a bloom-style check.
 */
package com.melnerio.stmutils.domain.blockers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import text.TextBuilder;

/**
 * bloomKey is derived on each call, so Jackson is told to ignore that property rather than write
 * or expect it as a field.
 */
@JsonIgnoreProperties(value = "bloomKey")
public class AppBlocker extends HostBlocker {
    private String app;

    public AppBlocker(String app) {
        this.app = app;
    }

    public AppBlocker() {
    }

    public AppBlocker(String host, String source, String app) {
        // App blockers always pass a notify value of 0 to the parent.
        super(host, source, 0);
        this.app = app;
    }

    private AppBlocker(String host, String source) {
        super(host, source, 0);
    }

    /**
     * Joins host, a slash and app through TextBuilder.concatThree, with host first. It is static
     * so a key can be built without creating a blocker.
     */
    public static String buildBloomKey(String app, String host) {
        return TextBuilder.concatThree(host, "/", app);
    }

    public String getApp() {
        return app;
    }

    public String getBloomKey() {
        return buildBloomKey(app, host);
    }

    public void setApp(String app) {
        this.app = app;
    }
}
