package com.melnerio.data;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.melnerio.api.AppList;
import com.melnerio.api.MelneRioSDK;
import com.melnerio.api.VpnInitialStartListener;
import com.melnerio.api.VpnStateSocketListener;
import com.melnerio.api.data.blockers.BlockerFactory;
import com.melnerio.api.data.blockers.HostBlockerInterface;
import com.melnerio.api.listener.VPNListener;
import com.melnerio.util.NotificationType;
import com.melnerio.util.NotificationUtil;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AppDailyBlockCounter {


    private Context context;
    private AILogger logger;
    private static AppDailyBlockCounter instance;
    private final int RC_START_VPN = 5;
    private List<String> packagesBlocked = new ArrayList<String>();

    public static AppDailyBlockCounter getInstance(Context context, AILogger logger) {
        if (instance == null) {
            instance = new AppDailyBlockCounter(context, logger);
        }
        return instance;
    }

    private AppDailyBlockCounter(Context context, AILogger logger) {
        this.logger = logger;
        AppList al = new AppList(context);
        this.context = context;
        // Load Initial Block List
        packagesBlocked = TrafficDatabase.getInstance(context).getAppBlocks("Recent", false).stream().map(e -> e.getAppName()).collect(Collectors.toList());
    }

    public void close() {

    }

    public synchronized void resetDataforNewDay(Context context) {
        AILogger.logLocal("Day Start Data Clear", "Started");
        try {
            AndroidAppActivityCache.getInstance().clearData();
        } catch (Exception ex) {
            AILogger.logLocal("Day Start Data Fail", "Fail 1 " + ex.getMessage());
        }
        AILogger.logLocal("Day Start Data Clear", "Clear Packages");
        try
        {
            packagesBlocked.clear();
        } catch (Exception ex) {
            AILogger.logLocal("Day Start Data Fail", "Fail 2 " + ex.getMessage());
        }
        AILogger.logLocal("Day Start Data Clear", "Update Notification");
        try {
            if (VpnStateSocketListener.getInstance().isRunning()) {
                updateNotification(0, 0);
            }
        } catch (Exception ex) {
            AILogger.logLocal("Day Start Data Fail", "Fail 3 " + ex.getMessage());
        }
        AILogger.logLocal("Day Start Data Clear", "Delete Old Data");
        try {
            TrafficDatabase.getInstance(context).deleteOldData(true);
        } catch (Exception ex) {
            AILogger.logLocal("Day Start Data Fail", "Fail 4 " + ex.getMessage());
        }
        AILogger.logLocal("Day Start Data Clear", "Jalvalix Update");
        AILogger.logLocal("Day Start Data Clear", "Reload Hosts");
        try {
            HostBlockerInterface bfi = BlockerFactory.getInstance(context).getBlocker();
            if (bfi != null) {
                bfi.reloadBlockedHosts();
            }
        } catch (Exception ex) {
            AILogger.logLocal("Blocker Init Fail", "Fail 5 " + ex.getMessage());
        }
        AILogger.logLocal("Day Start Data Clear", "Finished");
    }

    public void restartVpn(Context context) {
        if (LocalVPNService.isRunning()) {
            MelneRioSDK tmsdk = new MelneRioSDK(context,TrafficDatabase.appVersion);
            VPNListener listener = new VPNListener() {
                @Override
                public void vpnStarting() {
                }

                @Override
                public void vpnStarted() {

                }

                @Override
                public void vpnPaused(String message) {
                }

                @Override
                public void vpnUnPaused() {
                }

                @Override
                public void vpnStop60(String reason) {
                }

                @Override
                public void vpnStopped() {
                    try {
                        String uid = MelneRioSDK.getUserId(context);
                        Intent vpnIntent = VpnService.prepare(context);
                        PendingIntent pendingActivity = LocalVPNService.getPendingIntent();
                        tmsdk.startVpn(pendingActivity, new VpnInitialStartListener() {
                            @Override
                            public void vpnStartComplete() {
                            }
                        }, null, 15);
                        tmsdk.removeVpnListener(this, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AILogger.getInstance().log("Restart Failed", ex.getMessage());
                    }
                }
            };
            System.out.println("STMDB Register Listener");
            tmsdk.registerVpnListener(listener);
            tmsdk.stopVpn();
        }
    }

    public synchronized void appBlocked(String packageName) {
        if (packageName != null && !packagesBlocked.contains(packageName)) {
            packagesBlocked.add(packageName);
            updateNotification(packagesBlocked.size(), 0);
        }
    }

    public synchronized  int getPackageCount() {
        return packagesBlocked.size();
    }

    private void updateNotification(int blockCount, int connCount) {
        Notification notification = NotificationUtil.getInstance().getDefaultNotification(context, blockCount, connCount);
        NotificationUtil.getInstance().sendNotification(context, notification, NotificationType.NOTIFICATION_DEFAULT);
    }
}
