/*
 * Decides whether a free or paid subscription is still valid. When neither is, it clears the VPN
 * configuration choice and asks VpnStateNotifier to stop a running OpenVPN session. It reads the
 * free expiry from stored settings and the paid products from the database, and it removes the
 * free settings once they have expired.
 */
package com.melnerio.util;

import android.content.Context;

import com.melnerio.api.VpnStateNotifier;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.data.domain.Subscription;
import com.melnerio.vpn.LocalVPNService;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

public class SubscriptionChecker {

    private static SubscriptionChecker instance;
    private Context context;

    private SubscriptionChecker(Context context) {
        this.context = context;
    }

    public static SubscriptionChecker getInstance(Context context) {
        if(null == instance) {
            instance = new SubscriptionChecker(context);
        }
        return instance;
    }

    public final void checkSubscription() {

        DatabaseManager manager = DatabaseManager.getInstance(context);

        DatabaseManager dm = DatabaseManager.getInstance(context);
        String timeString = dm.getSetting("FreeSubExpiry");
        Boolean freeSub = null;
        if( null != timeString && !timeString.isEmpty()) {
            // The setting holds epoch milliseconds; a value that is not a number makes parseLong
            // throw and ends the check.
            long datetime = Long.parseLong(timeString);
            if(datetime > new Date().getTime()) {
                freeSub = true;
            } else {
                // An expired free period deletes both free settings, so later checks see no free
                // subscription at all.
                dm.deleteSetting("YearlyFreeSub");
                dm.deleteSetting("FreeSubExpiry");
                freeSub = false;
            }
        }

        Boolean activeSub = null;

        for( Subscription subscription : DatabaseManager.getInstance(context).getProductsFromDatabase()) {
            Calendar cal = Calendar.getInstance();
            LocalDate startDate = subscription.getStartDate();
            long days = subscription.getDays();
            // A product counts only while today is before start plus days: with 30 days from day
            // S, it is active on S through S+29 and not on S+30.
            LocalDate endDate = startDate.plusDays(days);
            LocalDate today = LocalDate.now();

            // Paid or payment taken is enough; the first active product ends the loop, and with
            // none, activeSub stays null and counts as inactive.
            if( (subscription.isPaidFor() || subscription.isPaymentTaken()) && today.isBefore(endDate)) {
                activeSub = true;
                break;
            }
        }

        boolean isActive = ( null != freeSub && freeSub ) ? true : false;
        if( null != activeSub && activeSub) {
            isActive = true;
        }

        // Without a valid free or paid subscription the OpenVPN configuration is dropped
        if( !isActive && LocalVPNService.isOpenVpnSelected() && LocalVPNService.isRunning()) {
            manager.setSetting("VPNConfigSelection", "" );
            VpnStateNotifier.getInstance().stopVpnAsync();
        }

    }
}
