/*
 * Callback that records a named event type with a Boolean value, given an Android Context.
 */
package com.melnerio.stmutils.interfaces;

import android.content.Context;

public interface AppEventInterface {
    void saveJalvalixEvent(Context context, String type, Boolean value);
}
