/*
 * Base for notification button actions: one intent extra name and value, which NotificationHelper
 * puts on the intent that each button sends.
 */
package com.melnerio.stmutils.util;

public abstract class ExtraAction {
    protected String extraName;
    protected String extraValue;

    public String getExtraName() {
        return extraName;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }
}
