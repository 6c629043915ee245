package com.melnerio.util;

/**
 * Base for notification buttons. Subclasses set the extra that is put on the fired intent.
 */
public abstract  class Action {
    protected String extraName;

    protected String extraValue;

    public String getExtraName() {
        return extraName;
    }

    public String getExtraValue() {
        return extraValue;
    }
}
