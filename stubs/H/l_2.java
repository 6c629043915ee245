// Stand-in for androidx NotificationCompat.Builder (obfuscated l_2): builds an android.app.Notification.
package H;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class l_2 {
  private final Context context;
  private final String channelId;
  public Notification v = new Notification();
  public CharSequence e;
  public CharSequence f;
  public boolean w;
  public PendingIntent g;
  public ArrayList<H.f> b = new ArrayList<>();
  private j_2 style;
  private int flags;

  public l_2(Context context, String channelId) {
    this.context = context;
    this.channelId = channelId;
  }

  public static CharSequence b(CharSequence text) {
    return text;
  }

  public void f(j_2 style) {
    this.style = style;
  }

  public void d(int flag, boolean on) {
    flags = on ? flags | flag : flags & ~flag;
  }

  public Notification a() {
    Notification.Builder builder = new Notification.Builder(context, channelId)
        .setSmallIcon(v.icon)
        .setContentTitle(e)
        .setContentText(f)
        .setContentIntent(g)
        .setOnlyAlertOnce(w);
    if (style != null) {
      builder.setStyle(new Notification.BigTextStyle().bigText(style.f));
    }
    for (H.f action : b) {
      builder.addAction(new Notification.Action.Builder(null, action.title, action.intent).build());
    }
    Notification notification = builder.build();
    notification.flags |= flags;
    return notification;
  }
}
