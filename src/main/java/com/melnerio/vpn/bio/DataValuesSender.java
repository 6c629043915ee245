/*
 * Reports one pair of sent and received byte counts on a background thread once the caller starts
 * it. run builds a DailyUsage record from the user id, a value read from DatabaseManager, today's
 * date, whether the network is Wi-Fi and the two counts, then submits it through a RestApiClient.
 */
package com.melnerio.vpn.bio;

import com.melnerio.api.broadcast.NetworkStateReceiver;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.stmutils.data.domain.DailyUsage;
import com.melnerio.stmutils.restapi.RestApiClient;
import com.melnerio.vpn.logging.AppLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class DataValuesSender extends Thread {

    final long sent;
    final long received;
    final TcpHandler tcpHandler;

    public DataValuesSender(TcpHandler tcpHandler, long sent, long received ) {
        super();
        this.tcpHandler = tcpHandler;
        this.sent = sent;
        this.received = received;
    }

    @Override
    public final void run() {
        AppLogger.logMessage("Sending Data Values");
        Date date = new Date();
        date.getTime();
        try{
            DateFormat datetime = new SimpleDateFormat("yyyy-MM-dd");
            DatabaseManager db = DatabaseManager.getInstance(tcpHandler.vpnService);
            String corURL = db.getUserCor();
            AppLogger.logMessage("Sending Values " + sent + " " + received );
            // The yyyy-MM-dd pattern formats in the device's default time zone, so the reported
            // day follows local time.
            DailyUsage dailyUsage = new DailyUsage(UserIdentity.getOrCreateUserId(tcpHandler.vpnService),corURL, datetime.format(date),NetworkStateReceiver.isWifi(),sent, received);
            RestApiClient rest = new RestApiClient(false);
            rest.submitBytesSent(dailyUsage);
        }catch(Exception e ){
            // Any failure, from the database lookup to the submission, is logged here and the
            // counts are not sent again.
            AppLogger.logErrorWithException("SSBDB ERROR",e);
            e.printStackTrace();
        }

    }
}
