package com.melnerio.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.melnerio.R;
import com.melnerio.api.broadcast.PauseBroadcast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds and posts the app's notifications. Posting and toasts run on the main looper, so callers
 * may be on any thread.
 */
public class NotificationUtil {

    private static NotificationUtil instance;

    private NotificationUtil() {

    }

    public static synchronized NotificationUtil getInstance() {
        if (instance == null) {
            instance = new NotificationUtil();
        }
        return instance;

    }


    /**
     * Importance is lowered from HIGH to DEFAULT before registration, and vibration is always off.
     * Re-registering an existing channel id updates only its name and description, so importance
     * and light settings take effect only on first creation.
     */
    public String createNotificationChannel(Context context,String channelID,String channelName,boolean vibrate){

        NotificationChannel chan = new NotificationChannel(channelID,       channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        chan.setLightColor(Color.BLUE);
        chan.setLightColor(Color.BLUE);
        chan.enableLights(true);
        chan.enableVibration(false);
        chan.setShowBadge(true);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) context.
                getSystemService(context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelID;
    }


    /**
     * Uses the application context so the toast does not hold an activity.
     */
    public void sendToast(Context context,String text)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    static int Notification_Standard;
    static int Notification_Paused;
    static int Notification_Reminder;

    /**
     * Overload with no action buttons and the "on" icon.
     */
    public void sendNotification(Context context,String title, String text, NotificationType id, String extraName, String extraValue,boolean vibrate,boolean onGoing) {

        sendNotification(context, title, text, id, extraName, extraValue, null,true,vibrate,onGoing);



    }

    public void clearNotification(Context context,NotificationType id)
    {
        NotificationManager mgr =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(id.getId());
    }


    /**
     * Returns null when the string is not valid Base64 or the bytes are not a decodable image.
     */
    public static Bitmap stringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Tapping opens the fixed main activity. The extra is added only when extraName is non-null.
     */
    public Notification getNotification(Context context,String title, String text, NotificationType id, String extraName, String extraValue,List<ActionData> actionDataList, boolean onIcon, boolean vibrate,boolean onGoing) {
        String channelId = NotificationUtil.getInstance().createNotificationChannel(context,"Revoke_VpnService_app","Blokk App Notifications", vibrate);

        Intent notificationIntent = new Intent();
        if(extraName!=null)
            notificationIntent.putExtra(extraName, extraValue);

        notificationIntent.setClassName("com.brivoria", "com.brivoria.MainActivity");
        // The request code is the type id plus 20000 (20001 to 20003), keeping it apart from the
        // button codes 1, 2 and so on. FLAG_UPDATE_CURRENT means a later notification of the same
        // type overwrites these extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),id.getId()+20000,notificationIntent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Builder frontBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelId )
                .setSmallIcon(onIcon ?R.drawable.ic_notif:R.drawable.ic_notif_off)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text).setSilent(true).setContentIntent(pendingIntent)
                .setOngoing(onGoing)
                .setAutoCancel(true);

        if((actionDataList!=null))
        {
            // Each button gets a request code by position, starting at 1. Buttons at the same
            // position with the same target, in any notification, share one PendingIntent, and the
            // newest extras win.
            int actionCounter = 0;
            for(ActionData actionData : actionDataList)
            {
                actionCounter++;
                // Actions of any other type add no button.
                if ((actionData.getAction() instanceof ActivityAction)) {
                    Intent intent = new Intent();

                    intent.setClassName(((ActivityAction)actionData.getAction()).getPackageName(),
                            ((ActivityAction)actionData.getAction()).getClassName());



                    intent.putExtra(actionData.getAction().getExtraName(), actionData.getAction().getExtraValue());
                    PendingIntent pi = PendingIntent.getActivity(context, (id.getId() << 16) + actionCounter, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    frontBuilder.addAction(actionData.getIcon(), actionData.getText(), pi);
                }
                if ((actionData.getAction() instanceof BroadcastAction)) {
                    Intent intent = new Intent(context, ((BroadcastAction)actionData.getAction()).getBroadcast());
                    intent.putExtra(actionData.getAction().getExtraName(), actionData.getAction().getExtraValue());

                    PendingIntent pi = PendingIntent.getBroadcast(context, (id.getId() << 16) + actionCounter, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    frontBuilder.addAction(actionData.getIcon(), actionData.getText(), pi);

                }

            }

        }

        return frontBuilder.build();
   }

    /**
     * The type id is the notification id, so this replaces any shown notification of the same
     * type.
     */
    public void sendNotification(final  Context context,final  String title, final String text, final NotificationType id, final String extraName, final String extraValue,List<ActionData> actionDataList, boolean onIcon, boolean vibrate,boolean onGoing) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            public void run() {
                Notification foregroundNotification = getNotification(context,title,text,id,extraName,extraValue,actionDataList,onIcon,vibrate,onGoing);
                NotificationManager mgr =
                        (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mgr.notify(id.getId(), foregroundNotification);
            }
        });


    }

    /**
     * Ongoing notification with a "view recent" button followed by a pause button. At 0 blocked
     * apps a separate message is used; at 1 the singular word is used. For example, 3 fills the
     * text with "3" and the translation of "apps".
     */
    public Notification getDefaultNotification(Context context,int blockedApps,int blocks)
    {
        Translations translations = Translations.getInstance(context);
        Resources resources = context.getResources();

        List<ActionData> actionData = new ArrayList<>();
        Intent intent = new Intent(context, PauseBroadcast.class);
        // The pause broadcast carries an empty extra name and value.
        ActionData button = new ActionData(R.drawable.ic_notif, translations.getTranslation("notification_pause_button"), new BroadcastAction(PauseBroadcast.class, "", ""));
        String viewText = translations.getTranslation("notification_view_recent", Translations.getInstance(context).getTranslation("app_name"));


        actionData.add(new ActionData(R.drawable.ic_notif, viewText, new ActivityAction("com.brivoria", "com.brivoria.MainActivity","ACTION","RECENT")));
        actionData.add(button);

        String title = translations.getTranslation("notification_title", Translations.getInstance(context).getTranslation("app_name"));
        String text;
        if(blockedApps == 0)
        {
            text = translations.getTranslation("notification_text_no_blocks", Translations.getInstance(context).getTranslation("app_name"));

        } else {
            String appString = (blockedApps==1)?translations.getTranslation("app"):translations.getTranslation("apps");

            DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###,###" );
            text = translations.getTranslation("notification_text", "" + blockedApps, appString);
        }

        Notification notification = getNotification(context,title,text,NotificationType.NOTIFICATION_DEFAULT,null,null,actionData,true,false,true);


        return notification;
    }

    public void sendNotification(final  Context context,final  Notification notification, final NotificationType id)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {

                NotificationManager mgr =
                        (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mgr.notify(id.getId(), notification);
            }
        });

    }

    /**
     * getActiveNotifications covers only this app's notifications. Returns false when none carries
     * the type's id.
     */
    public boolean notificationExists(Context context,NotificationType id) {

        NotificationManager mgr =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification notifications[] = mgr.getActiveNotifications();


        for( StatusBarNotification notification : notifications)
        {
            if(notification.getId() == id.getId())
            {
                return true;
            }
        }
        return false;
    }

}
