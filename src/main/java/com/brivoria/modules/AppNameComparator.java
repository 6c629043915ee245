/*
 * Orders app entries alphabetically by display name, ignoring case, by casting both arguments to
 * AppInfo and comparing their getAppName values.
 */
package com.brivoria.modules;

import com.melnerio.stmutils.data.AppInfo;

import java.util.Comparator;

class AppNameComparator implements Comparator {
  final VpnData.SortedAppsTask this$0;

  public AppNameComparator(VpnData.SortedAppsTask sortedAppsTask) {
    this.this$0 = sortedAppsTask;
  }

  public int compare(Object obj, Object obj2) {
    return ((AppInfo) obj).getAppName().compareToIgnoreCase(((AppInfo) obj2).getAppName());
  }
}
