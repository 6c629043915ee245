/*
 * An extra name and value paired with a class; NotificationHelper sends a broadcast intent to that
 * class, carrying the extra, when the button is pressed.
 */
package com.melnerio.stmutils.util;

public class BroadcastAction extends ExtraAction {

    private Class broadcast;

    public BroadcastAction(Class broadcast, String extraName, String extraValue) {
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.broadcast = broadcast;
    }

    public Class getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(Class broadcast) {
        this.broadcast = broadcast;
    }
}
