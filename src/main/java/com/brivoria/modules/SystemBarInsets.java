/*
 * Immutable value holding whether gesture navigation is on and the status and navigation bar
 * heights. It provides field-wise equality and a record-style toString.
 */
package com.brivoria.modules;

final class SystemBarInsets {
  private final boolean gesturesOn;
  private final int statusBarHeight;
  private final int navigationBarHeight;

  public SystemBarInsets(boolean gesturesOn, int statusBarHeight, int navigationBarHeight) {
    this.gesturesOn = gesturesOn;
    this.statusBarHeight = statusBarHeight;
    this.navigationBarHeight = navigationBarHeight;
  }

  public final boolean isGesturesOn() {
    return this.gesturesOn;
  }

  public final int getNavigationBarHeight() {
    return this.navigationBarHeight;
  }

  public final int getStatusBarHeight() {
    return this.statusBarHeight;
  }

  public boolean equals(Object obj) {
    if (obj instanceof SystemBarInsets) {
      SystemBarInsets other = (SystemBarInsets) obj;
      // All three fields are compared, the same ones hashCode mixes, so equal objects hash
      // equally.
      return this.gesturesOn == other.gesturesOn && this.statusBarHeight == other.statusBarHeight && this.navigationBarHeight == other.navigationBarHeight;
    }
    return false;
  }

  public int hashCode() {
    // With gesturesOn true (hash 1231), status 24 and navigation 48, the hash is
    // (1231*31+24)*31+48 = 1183783.
    return (((Boolean.hashCode(this.gesturesOn) * 31) + this.statusBarHeight)  * 31) + this.navigationBarHeight;
  }

  public String toString() {
    Object[] items =  {
      this.gesturesOn,
      this.statusBarHeight,
      this.navigationBarHeight
    };
    String[] attrNames;
    // The names must stay in the same order as the items array, because index i pairs name and
    // value.
    String str = "gesturesOn;statusBarHeight;navigationBarHeight";
    if (str.length() == 0) {
      attrNames = new String[0];
    } else {
      attrNames = str.split(";");
    }
    StringBuilder sb = new StringBuilder();
    sb.append(SystemBarInsets.class.getSimpleName());
    sb.append("[");
    for (int i = 0; i < attrNames.length; i++) {
      sb.append(attrNames[i]);
      sb.append("=");
      sb.append(items[i]);
      // The comma is skipped after the last pair, giving SystemBarInsets[gesturesOn=true,
      // statusBarHeight=24, navigationBarHeight=48].
      if (i != attrNames.length - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
}
