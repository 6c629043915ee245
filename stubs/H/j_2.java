// Stand-in for androidx NotificationCompat.BigTextStyle (obfuscated j_2).
package H;

public class j_2 {
  public CharSequence f;

  public j_2(int kind) {
  }
}
