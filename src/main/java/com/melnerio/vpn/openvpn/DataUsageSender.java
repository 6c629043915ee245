/*
 * Builds one daily usage record from the upload and download byte differences given at
 * construction and submits it to the REST API when the thread runs. The user id and the database
 * value are looked up inside run, on the worker thread. Failures are logged and swallowed, so
 * nothing reaches the starter.
 */
package com.melnerio.vpn.openvpn;

import com.melnerio.api.broadcast.NetworkStateReceiver;
import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.stmutils.data.domain.DailyUsage;
import com.melnerio.stmutils.restapi.RestApiClient;
import com.melnerio.vpn.logging.AppLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends the upload and download byte counts for a date to the API on a background thread.
 */
class DataUsageSender extends Thread {
    final OpenVpnService openVpnService;
    final Date nowDate;
    final long uploadDiff;
    final long downloadDiff;

    public DataUsageSender(OpenVpnService openVpnService, Date nowDate, long uploadDiff, long downloadDiff) {
        this.openVpnService = openVpnService;
        this.nowDate = nowDate;
        this.uploadDiff = uploadDiff;
        this.downloadDiff = downloadDiff;
    }

    @Override
    public final void run() {
        try {
            // A fresh formatter per run keeps SimpleDateFormat, which is not thread-safe, confined
            // to this thread.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String userCor = DatabaseManager.getInstance(OpenVpnService.getContext(this.openVpnService)).getUserCor();
            RestApiClient restApiClient = new RestApiClient(false);

            // Wifi state is read at send time, not when the byte differences were measured.
            restApiClient.submitBytesSent(new DailyUsage(UserIdentity.getOrCreateUserId(OpenVpnService.getContext(this.openVpnService)), userCor, formatter.format(this.nowDate),
                    NetworkStateReceiver.isWifi(), this.uploadDiff, this.downloadDiff));
            AppLogger.logWithTag("SSBDB", "Send to API");

        } catch (Exception e) {
            AppLogger.logErrorWithException("SSBDB ERROR", e);
            e.printStackTrace();
        }
    }
}
