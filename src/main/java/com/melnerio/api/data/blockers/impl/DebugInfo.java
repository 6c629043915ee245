package com.melnerio.api.data.blockers.impl;

import java.util.ArrayList;
import java.util.List;

/** The native filter library's load report: one line of debug text per list it loaded. */
public class DebugInfo {
    private List<String> debug = new ArrayList<>();

    public List<String> getDebug() {
        return debug;
    }

    public void setDebug(List<String> debug) {
        this.debug = debug;
    }
}
