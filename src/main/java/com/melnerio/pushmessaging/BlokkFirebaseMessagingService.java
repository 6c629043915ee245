/*
 * Receives Firebase Cloud Messaging callbacks and passes each incoming message and each refreshed
 * registration token to the SDK classes imported from com.evnerio.android.sdk. The parsed message
 * data takes one of two paths, depending on its own check, and the second path's three-valued
 * result is logged. If the token hand-off throws, the exception is not rethrown; it is logged
 * through AppLogger instead.
 */
package com.melnerio.pushmessaging;

import android.app.Application;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evnerio.android.sdk.messaging.k_2;
import com.evnerio.android.sdk.r_2;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.vpn.logging.AppLogger;

import com.melnerio.R;

/**
 * Handler for FCM messages.
 */
public class BlokkFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * A log tag so we know the origin of the message from logcat
     */
    private static final String TAG = "DemoMessagingService";

    /**
     * Callback that receives the message
     *
     * @param message FCM message
     */
    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        Log.d("DemoFirebaseService", "got new message: " + message.h());

        // Parse countly push data from message
        k_2.d_2 countlyNotificationData = k_2.g(message.h());

        // The null check comes first, so d() is never called on a null result, and a null result
        // falls through to the else branch.
        if(countlyNotificationData != null && countlyNotificationData.d()) {
            countlyNotificationData.e(this.getApplicationContext());
        } else{
            // build the notification with the incoming Countly data
            Boolean wasHandled = com.evnerio.android.sdk.messaging.k_2.h(this.getApplicationContext(), countlyNotificationData, R.drawable.ic_notif);
            // The result is a boxed Boolean with three possible outcomes, so null must be tested
            // before the next condition unboxes the value.
            if(wasHandled == null){
                Log.i(TAG, "Message wasn't sent from Countly server, so it cannot be handled by Countly SDK");
            }else if(wasHandled){
                Log.i(TAG, "Message was handled by Countly SDK");
            }else{
                Log.i(TAG, "Message wasn't handled by Countly SDK because API level is too low for Notification support or because currentActivity is null (not enough lifecycle method calls)");
            }
        }
    }

    @Override
    public final void onNewToken(String newToken) {
        try {
            k_2.l(newToken, r_2.b_2.FCM);
        }catch (Exception e){

                    // In the catch path, the cached user id is loaded from preferences, or created
                    // and stored, before AppLogger is initialised and the exception message is
                    // logged as a status.
                    UserIdentity.getOrCreateUserId(this.getApplicationContext());
                    AppLogger.init((Application) this.getApplicationContext()).logStatus("Firebase Messaging Fail ", e.getMessage());

                }
    }
}
