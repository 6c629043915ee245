// Stand-in for androidx NotificationCompat.Action (obfuscated f).
package H;

import android.app.PendingIntent;

public class f {
  public final int icon;
  public final CharSequence title;
  public final PendingIntent intent;

  public f(int icon, CharSequence title, PendingIntent intent) {
    this.icon = icon;
    this.title = title;
    this.intent = intent;
  }
}
