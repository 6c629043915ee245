/*
 * Receives each event name and message that EventBus.pushEvent broadcasts.
 */
package com.melnerio.api.eventbus;

public interface EventBusListener
{
    void event(String event,String message);
}
