/*
 * Converts each element of a forEach pass into data pushed onto one WritableNativeArray for
 * JavaScript. The mode, fixed at construction, chooses both the type the element is cast to and
 * the conversion. Modes 2, 0 and 1 build maps here, for product data and app entries, while every
 * other mode hands the element to a VpnData helper. The constructor taking a BillingManager always
 * selects mode 2, which ProductQueryListener uses for its products. A mode that does not match the
 * element type fails with ClassCastException at the cast.
 */
package com.brivoria.modules;

import W6.r_2;
import W6.s_2;
import W6.t_2;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.melnerio.api.data.AppBlockSummary;
import com.melnerio.api.data.BlockedHostSummary;
import com.melnerio.api.data.HostEventLog;
import com.melnerio.api.data.OrderedBlockCount;
import com.melnerio.api.data.ScoreItem;
import com.melnerio.api.data.TimedTypeBlockCount;
import com.melnerio.api.data.TypeBlockCount;
import com.melnerio.data.domain.ArrayWriter;
import com.melnerio.stmutils.data.AppInfo;
import com.melnerio.stmutils.domain.AppMessage;
import com.melnerio.stmutils.domain.CallEvent;
import com.melnerio.stmutils.domain.ExcludedAppHost;
import com.melnerio.stmutils.domain.blockers.AppBlocker;
import com.melnerio.stmutils.domain.blockers.Blocker;
import com.melnerio.stmutils.domain.blockers.HostBlocker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public final class ArrayPushConsumer implements Consumer {
    public final int mode;
    public final WritableNativeArray array;

    public ArrayPushConsumer(WritableNativeArray array, int i) {
        this.mode = i;
        this.array = array;
    }

    public ArrayPushConsumer(BillingManager billingManager, WritableNativeArray writableNativeArray) {
        this.mode = 2;
        this.array = writableNativeArray;

    }

    @Override
    public final void accept(Object source) {
        int i = this.mode;
        WritableNativeArray array = this.array;
        // Every value from 0 to 26 has its own case, so only values outside that range reach the
        // default branch.
        switch (i) {
            case 2:
                // Mode 2 reads field f as the name, g as the description and c as the id, and
                // derives price and hasFreeTrial from the offer list j.
                t_2 prosuct = (t_2) source;
                WritableNativeMap map = new WritableNativeMap();
                map.putString("name", prosuct.f);
                map.putString("description", prosuct.g);

                List offers = prosuct.j;
                Iterator offerIterator = offers.iterator();
                String price;
                // Price of the first offer without an offer id, else of the first offer
                while (true) {
                    if (!offerIterator.hasNext()) {
                        // This fallback runs when every offer has a non-null b and takes the first
                        // offer's first phase. An empty offer list makes get(0) throw
                        // IndexOutOfBoundsException, because hasNext is false at once.
                        price = ((r_2) ((ArrayList) ((s_2) offers.get(0)).d.a).get(0)).a;
                        break;
                    }
                    s_2 offer = (s_2) offerIterator.next();
                    // For example, offers [X with b set, Y with b null] give Y's first-phase
                    // price, even though X comes first.
                    if (offer.b == null) {
                        price = ((r_2) ((ArrayList) offer.d.a).get(0)).a;
                        break;
                    }
                }


                map.putString("price", price);

                map.putString("id", prosuct.c);


                // This is true when any phase of any offer has b equal to 0L. For example, offers
                // whose phases have b values [5] and [0, 5] give true, while [5] and [7] give
                // false.
                boolean hasFreeOffer = false;
                Iterator iterator4 = offers.iterator();
                while (iterator4.hasNext()) {
                    for (r_2 phase : (ArrayList<r_2>) ((s_2) iterator4.next()).d.a) {
                        if (phase.b == 0L) {
                            hasFreeOffer = true;
                            // This break leaves only the inner phase loop, and the check below
                            // then stops the outer offer loop as well.
                            break;
                        }
                    }
                    if (hasFreeOffer) {
                        break;
                    }
                }

                map.putBoolean("hasFreeTrial", hasFreeOffer);

                array.pushMap(map);
                break;
            case 19:
                VpnData.appendStringValue(array, (String) source);
                break;
            case 4:
                VpnData.pushStringItem(array, (String) source);
                break;
            case 20:
                VpnData.addStringValue(array, (String) source);
                break;
            case 14:
                VpnData.appendBlockedHostSummary(array, (BlockedHostSummary) source);
                break;
            case 24:
                VpnData.pushHostEventLog(array, (HostEventLog) source);
                break;
            case 13:
                VpnData.pushBlockedHostSummary(array, (BlockedHostSummary) source);
                break;
            case 3:
                VpnData.pushAppBlockSummary(array, (AppBlockSummary) source);
                break;
            case 23:
                VpnData.pushScoreItem(array, (ScoreItem) source);
                break;
            case 18:
                VpnData.pushHostBlocker(array, (HostBlocker) source);
                break;
            case 5:
                VpnData.appendStringItem(array, (String) source);
                break;
            case 22:
                VpnData.pushOrderedBlockCount(array, (OrderedBlockCount) source);
                break;
            case 0:
                AppInfo appInfo = (AppInfo) source;
                int sortedTaskMode = VpnData.SortedAppsTask.mode;
                // Entries whose display name equals or begins with the package name are dropped. A
                // name "pkg.tool.x" with package "pkg.tool" is not pushed, while "Tool" is.
                if (appInfo.getAppName().equals(appInfo.getPackageName()) || appInfo.getAppName().startsWith(appInfo.getPackageName())) {
                    return;
                }
                WritableNativeMap map2 = new WritableNativeMap();
                map2.putString("icon", appInfo.getIcon());
                map2.putString("appName", appInfo.getAppName());
                map2.putString("packageName", appInfo.getPackageName());
                array.pushMap(map2);
                break;
            case 1:
                AppInfo appInfo2 = (AppInfo) source;
                // This mode uses the same filter and map shape as mode 0. The two modes differ
                // only in which task's static mode they read.
                int taskMode = VpnData.AppsTask.mode;
                if (appInfo2.getAppName().equals(appInfo2.getPackageName()) || appInfo2.getAppName().startsWith(appInfo2.getPackageName())) {
                    return;
                }
                WritableNativeMap map3 = new WritableNativeMap();
                map3.putString("icon", appInfo2.getIcon());
                map3.putString("appName", appInfo2.getAppName());
                map3.putString("packageName", appInfo2.getPackageName());
                array.pushMap(map3);
                break;
            case 7:
                VpnData.addStringItem(array, (String) source);
                break;
            case 10:
                VpnData.pushAppMessage(array, (AppMessage) source);
                break;
            case 6:
                VpnData.pushExcludedAppHost(array, (ExcludedAppHost) source);
                break;
            case 16:
                VpnData.appendCallEvent(array, (CallEvent) source);
                break;
            case 11:
                VpnData.pushStringValue(array, (String) source);
                break;
            case 26:
                VpnData.appendArrayWriter(array, (ArrayWriter) source);
                break;
            case 15:
                VpnData.pushArrayWriter(array, (ArrayWriter) source);
                break;
            case 25:
                VpnData.appendStringEntry(array, (String) source);
                break;
            case 17:
                VpnData.pushAppBlocker(array, (AppBlocker) source);
                break;
            case 9:
                VpnData.pushCallEvent(array, (CallEvent) source);
                break;
            case 8:
                VpnData.pushTypeBlockCount(array, (TypeBlockCount) source);
                break;
            case 12:
                VpnData.pushTimedTypeBlockCount(array, (TimedTypeBlockCount) source);
                break;
            case 21:
                VpnData.pushStringEntry(array, (String) source);
                break;
            // Any mode outside 0 to 26, including negatives, lands here and is cast to Blocker.
            default:
                VpnData.pushBlocker(array, (Blocker) source);
                break;
        }
    }
}
