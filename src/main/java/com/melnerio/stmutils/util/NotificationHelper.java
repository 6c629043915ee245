/*
 * Builds the app's notifications and hands notifications and toasts to the main thread.
 * buildNotification registers a shared channel and points a tap at the main activity, with an
 * optional extra. It turns each Action or BroadcastAction in the list into a button with its own
 * pending intent. The post methods wrap their work in runnables queued on the main looper, so they
 * can be called from any thread, and each notification is shown under its NotificationType id.
 */
package com.melnerio.stmutils.util;

import com.melnerio.util.NotificationType;
import H.l_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NotificationHelper {

    private static NotificationHelper instance = null;

   private NotificationHelper() {

   }

    /**
     * Static, so callers need no instance; it registers the channel and returns the built
     * notification without showing it. actionData must hold only NotificationAction entries,
     * because the loop casts each one.
     */
    public static Notification buildNotification(final Context context, String title, String text, NotificationType id, String extraName, String extraValue, List actionData, boolean onIcon, boolean permanent) {

       getInstance();

        NotificationChannel mChannel;
        // The channel is registered on every call; registering an id that already exists does not
        // create a second channel.
        mChannel = new NotificationChannel("Revoke_VpnService_app", "Blokk App Notifications", NotificationManager.IMPORTANCE_HIGH);
        mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setLightColor(Color.BLUE);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableLights(true);
        mChannel.enableVibration(false);
        mChannel.setShowBadge(true);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

        Intent mIntent = new Intent();
        // With a null extraName the tap intent carries no extra at all, as for the main
        // notification.
        if( null != extraName ) {
            mIntent.putExtra(extraName, extraValue);
        }
        mIntent.setClassName("com.brivoria", "com.brivoria.MainActivity");
        // The request code is the type id plus 20000 (id 3 gives 20003), which keeps it apart from
        // action request codes (type id shifted left by 16, plus 1..n). FLAG_UPDATE_CURRENT
        // replaces the extras of an earlier intent with the same code.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), id.getId() + 20000, mIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        l_2 mBuilder = new l_2(context.getApplicationContext(), "Revoke_VpnService_app");
        // onIcon picks the normal icon when true and the off-state drawable when false.
        int icon = !onIcon ? com.melnerio.R.drawable.ic_notif_off : com.melnerio.R.drawable.ic_notif;

        mBuilder.v.icon = icon;
        mBuilder.e = l_2.b(title);

        H.j_2 style = new H.j_2(0);
        style.f = l_2.b(text);
        mBuilder.f(style);
        mBuilder.f = l_2.b(text);
        mBuilder.w = true;
        mBuilder.g = mPendingIntent;
        mBuilder.d(Notification.FLAG_ONGOING_EVENT, permanent );
        mBuilder.d( Notification.FLAG_AUTO_CANCEL, true );

        // A null list gives a notification with no buttons, and so does an empty list.
        if( null != actionData ) {
            int count = 0;
            for( NotificationAction action : (List<NotificationAction>)actionData) {
                // count rises for each entry, including entries of neither action type. With type
                // id 2, the first and second entries get request codes 131073 and 131074 even if
                // the first entry is skipped.
                count++;
                // An Action button opens the activity named by its package and class name,
                // carrying its single extra.
                if( action.getAction() instanceof Action) {
                    Intent tmpintent = new Intent();
                    tmpintent.setClassName(((Action) action.getAction()).getPackageName(), ((Action) action.getAction()).getClassName());
                    tmpintent.putExtra(action.getAction().getExtraName(), action.getAction().getExtraValue());
                    PendingIntent tmppendingIntent = PendingIntent.getActivity(context, (id.getId() << 16) + count, tmpintent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    int mNotificationIcon = action.getIcon();
                    String mActionIntentDescription = action.getText();
                    H.f aNewAction = new H.f(mNotificationIcon, mActionIntentDescription, tmppendingIntent);
                    mBuilder.b.add(aNewAction);
                }
                // A BroadcastAction button sends an explicit broadcast to its class within this
                // context's package, carrying its single extra.
                if( action.getAction() instanceof BroadcastAction) {
                    Intent tmpintent = new Intent(context, ((BroadcastAction) action.getAction()).getBroadcast());
                    tmpintent.putExtra(action.getAction().getExtraName(), action.getAction().getExtraValue());
                    PendingIntent tmppendingIntent = PendingIntent.getBroadcast(context, (id.getId() << 16) + count, tmpintent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    int mNotificationIcon = action.getIcon();
                    String mActionIntentDescription = action.getText();
                    H.f aNewAction = new H.f(mNotificationIcon, mActionIntentDescription, tmppendingIntent);
                    mBuilder.b.add(aNewAction);
                }
            }
        }
        return mBuilder.a();
    }


    /**
     * Queues an already built notification on the main looper; it is shown under the type id and
     * replaces any earlier notification of that type.
     */
    public final void postNotification(Context context, Notification notification, NotificationType id) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new NotifyTask(this, context, id, notification));

    }

    /**
     * Unlike postNotification, this builds the notification inside the task on the main thread,
     * and always with permanent set to false.
     */
    public final void postNotificationWithActions(Context context, String title, String text, NotificationType id, String extraName, String extraValue, List actionData, boolean onIcon) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new NotifyActionsTask(this,context, id, title, text, extraName, extraValue, actionData, onIcon, true,false));
    }

    /**
     * Lazily creates the stateless shared instance; synchronized, so concurrent first calls still
     * create only one.
     */
    public static synchronized NotificationHelper getInstance(){
        if(null == instance) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public final void showToast(Context context, String text) {
        // Shows the toast on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastTask(this, context, text));
    }

}
