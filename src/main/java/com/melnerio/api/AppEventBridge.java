/*
 * Implements AppEventInterface by passing context, domain and block flag unchanged to the static
 * MelneRioSdk.saveJalvalixEvent.
 */
package com.melnerio.api;

import android.content.Context;

import com.melnerio.stmutils.interfaces.AppEventInterface;

class AppEventBridge implements AppEventInterface {

    @Override
    public void saveJalvalixEvent(Context context, String domain, Boolean block) {

        MelneRioSdk.saveJalvalixEvent(context, domain, block);

    }


}
