package com.melnerio.stmutils.domain;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
public class ExcludedAppHost {
    private String host;
    private String app;

    /**
     * Builder comes from this constructor; the no-arg one leaves host and app null.
     */
    @Builder
    public ExcludedAppHost(String host, String app) {
        this.host = host;
        this.app = app;
    }

    /** The app whose rule this is, as the rule was called for. */
    public String getCallName() {
        return app;
    }
}
