package com.melnerio.util;

/**
 * Action that sends a broadcast to the given receiver class.
 */
public class BroadcastAction extends Action {

    private Class broadcast;
    public BroadcastAction(Class broadcast,String extraName, String extraValue)
    {
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.broadcast = broadcast;
    }

    public Class getBroadcast() {
        return broadcast;
    }
}
