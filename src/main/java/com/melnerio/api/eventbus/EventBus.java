/*
 * Process-wide event channel that stores the last message for each event name in shared
 * preferences and forwards every pushed event to registered listeners. The singleton keeps the
 * first Context it receives. Listeners are added under a lock and notified synchronously on the
 * pushing thread, in registration order.
 */
package com.melnerio.api.eventbus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class EventBus
{
    private static EventBus instance;
    private Context context;

    private EventBus(Context context)
    {
        this.context=context;
    }

    public static EventBus getInstance(Context context)
    {
        if(instance==null)
            instance= new EventBus(context);
        return instance;
    }

    private final List<EventBusListener> listeners = new ArrayList<>();

    public void addListener(EventBusListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    /**
     * Returns the message stored by the latest pushEvent for this event, or an empty string if
     * none was stored.
     */
    public String getLastMessage(String event)
    {
        SharedPreferences prefs = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        return prefs.getString("EventBus"+event, "");
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getLastMessage sees the new value as soon as this call returns.
     */
    public void pushEvent(String event,String message)
    {
        SharedPreferences settings = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("EventBus"+event, message);
        editor.apply();

        synchronized (listeners)
        {
            for(EventBusListener listener:listeners)
            {
                try
                {
                    listener.event(event, message);
                }
                catch(Exception e)
                {
                    //Weitermachen, wenn ein Lister noch an sich rumfrickelt

                }
            }
        }
    }
}
