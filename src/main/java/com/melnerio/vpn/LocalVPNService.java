/*
 * Runs the device VPN in one of two modes: an on-device tun whose packets are moved by reader and
 * writer threads and a TCP handler, or an OpenVPN client whose tun is built later through
 * openTunInterface. onStartCommand goes foreground, decides the mode from the VPNConfigSelection
 * setting, resets the auth-retry state and hands off to a StartupThread; setupVpn registers the
 * shutdown receivers and then either creates the OpenVpnClient or establishes the local interface
 * and its queues. Shutdown runs requestShutdown, then cleanupAfterShutdown, then stopAndCleanup,
 * which either stops the service or rebuilds it through setupVpn, depending on shutdownRequested
 * and sentRestart. Static flags such as running, paused, stopped60 and shutdownRequested carry
 * service state to other classes. Blocker commands are funnelled through runBlockerTask to the
 * current HostBlocker.
 */
package com.melnerio.vpn;

import compat.VpnBuilderCompat;
import com.melnerio.vpn.config.Config;
import internal.support.JsonMapper;
import app.lifecycle.TrafficLogger;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;

import com.melnerio.api.BlockerInfo;
import com.melnerio.api.BlockerType;
import com.melnerio.api.broadcast.RestartBroadcast;
import com.melnerio.api.broadcast.ShutdownReceiver;
import com.melnerio.api.broadcast.StatusReminderReceiver;
import com.melnerio.api.data.blockers.BlockListener;
import com.melnerio.api.data.blockers.BlockerManager;
import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.api.data.blockers.impl.OpenVpnBlocker;
import com.melnerio.billing.SubscriptionManager;
import com.melnerio.data.BlockEventWriter;
import com.melnerio.data.DataManager;
import com.melnerio.data.DatabaseManager;
import com.melnerio.data.domain.BlockRules;
import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.util.NotificationType;
import com.melnerio.stmutils.util.Translations;
import com.melnerio.util.NotificationBuilder;
import com.melnerio.vpn.bio.BioUdpHandler;
import com.melnerio.vpn.bio.TcpHandler;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.logging.LogSocketBridge;
import com.melnerio.vpn.openvpn.NetworkAddresses;
import com.melnerio.vpn.openvpn.OpenVpnClient;
import com.melnerio.vpn.openvpn.OpenVpnLog;
import com.melnerio.vpn.openvpn.RouteList;
import com.melnerio.vpn.openvpn.Subnet;
import com.melnerio.vpn.openvpn.VpnProfile;
import com.melnerio.vpn.openvpn.VpnSessionConfig;
import com.melnerio.vpn.protocol.tcpip.Packet;
import com.melnerio.vpn.util.address.AddressCache;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An Android VpnService that registers itself as currentInstance on each start. Most of its state
 * is static, so every instance shares it.
 */
public class LocalVPNService extends VpnService implements BlockListener
{
    /**
     * Addresses and routes for the on-device tun. The zero-length routes for both families send
     * all traffic into the interface.
     */
    private static final String VPN_ADDRESS = "10.0.0.2";
    private static final String VPN_ROUTE = "0.0.0.0";
    private static final String V6VPN_ADDRESS = "fd00:1234:5678::1";
    private static final String V6VPN_ROUTE = "::";
    /**
     * Auth-failure retries are allowed only while start time plus the next delay stays inside this
     * window. The delays grow and then repeat the last entry. The first five retries wait 2, 4, 8,
     * 15 and 30 s, 59 s in total. After that each retry waits 30 s until elapsed + 30000 reaches
     * 120000.
     */
    private static final long AUTH_RETRY_WINDOW_MS = 120_000L;
    private static final long[] AUTH_RETRY_DELAYS_MS = {
        2_000L, 4_000L, 8_000L, 15_000L, 30_000L
    };
    /**
     * Configure intent handed to the VPN session in setupVpn, also readable through
     * getPendingIntent.
     */
    private static PendingIntent pendingIntent = null;

    private static final String TAG = LocalVPNService.class.getSimpleName();
    /**
     * Set in onStartCommand so other classes can reach the live service.
     */
    private static LocalVPNService currentInstance;
    public static boolean createHeapDump = false;
    public static boolean heapCreated = false;

    /**
     * Set only by setRunning and cleared only when cleanupAfterShutdown takes its stop path. It is
     * separate from the persisted "Running" preference written by setRunningState.
     */
    private static boolean running = false;
    /**
     * True when the VPNConfigSelection setting is non-empty at start. It chooses the OpenVPN path
     * in setupVpn, initFactory, cleanupAfterShutdown and requestShutdown.
     */
    private static boolean openVpnSelected = false;
    /**
     * Set by requestShutdown. Cleared by setupVpn and clearShutdownRequest. When true,
     * cleanupAfterShutdown stops the service; when false, it rebuilds the VPN.
     */
    private static boolean shutdownRequested = false;
    /**
     * Computed only in the on-device branch of setupVpn, from the Version90User setting or else
     * the subscription state.
     */
    private static boolean isFreeLists = false;

    private ParcelFileDescriptor oldVpnInterface = null;
    /**
     * Tun descriptor of the on-device mode. setupVpn builds a new interface only while this is
     * null, so cleanup must null it before a rebuild.
     */
    private ParcelFileDescriptor vpnInterface = null;
    /**
     * Receivers for the shutdown and quick-boot power-off broadcasts. They are registered in
     * setupVpn and unregistered in cleanupAfterShutdown.
     */
    private ShutdownReceiver shutRevc = null;
    private ShutdownReceiver shutRevc2 = null;
    /**
     * Replaced on every onStartCommand; the previous timer's resources are closed first.
     */
    private ShieldsUpTimer shieldsUpTimer = null;
    private ThreadCloser threadCloser = null;
    private LogSocketBridge stateListener = null;
    /**
     * Volatile so a client created in setupVpn is seen by threads that call isOpenVpnConnected,
     * setOVPNBlockingState or setBlockLogging.
     */
    private volatile OpenVpnClient openVpn = null;
    /**
     * Guards against overlapping shutdowns. requestShutdown returns early while it is true, and
     * onStartCommand resets it.
     */
    private boolean closeProcessing = false;
    /**
     * connectStartedAt and authRetryCount drive the auth-failure retry schedule in
     * requestShutdown. Both are reset on every start.
     */
    private volatile long connectStartedAt = 0;
    private volatile int authRetryCount = 0;
    /**
     * Together with openVpnStartedConfig, this lets onStartCommand ignore a repeat start for the
     * same server while a connection is running or starting. requestShutdown clears it.
     */
    private volatile boolean openVpnStartRequested = false;
    private volatile String openVpnStartedConfig = null;
    /**
     * When true, cleanupAfterShutdown takes the stop path even without a shutdown request.
     * clearSentRestart and the rebuild path set it back to false.
     */
    private boolean sentRestart = false;

    private static boolean isSubscribed = false;
    private static boolean paused = false;
    private static boolean stopped60 = false;
    /**
     * "Until" text from the last stop-for-time or pause notification, exposed through
     * getUntilString.
     */
    private static String untilString = "";

    /**
     * The UDP handler is not created in this class; it is assigned through setUdpHandler. The TCP
     * handler is created in setupVpn.
     */
    private BioUdpHandler udpHandler = null;
    private TcpHandler tcpHandler = null;
    /**
     * Reset in setupVpn and used by requestShutdown to log how many whole minutes the VPN ran.
     */
    private Date startTime = new Date();
    private BlockerManager factory;
    /**
     * Read from the App-Package preference in initFactory and excluded from both tun variants.
     * While it is still null or empty, addDisallowedApp skips it.
     */
    private String appPackage;
    /**
     * Last blocking state requested through setOVPNBlockingState. It is kept even when no OpenVPN
     * client exists to receive it.
     */
    private boolean blockingState = true;

    /**
     * Packages excluded from both the on-device tun and the OpenVPN tun, next to the fixed
     * exclusions listed in each builder.
     */
    private static final String[] CARRIER_CALLING_PACKAGES = {
        "com.sec.epdg",
        "com.sec.imsservice",
        "com.shannon.imsservice",
        "com.google.android.iwlan",
        "org.codeaurora.ims"
    };

    /**
     * Fixed pool created in setupVpn that runs the VpnControl task. stopAndCleanup interrupts it
     * with shutdownNow.
     */
    private ExecutorService executorService;

    /**
     * Bounded queues between the tun reader, the protocol handlers and the writer. setupVpn
     * creates them and stopAndCleanup drops them.
     */
    private BlockingQueue<Packet> deviceToNetworkUDPQueue;
    private BlockingQueue<Packet> deviceToNetworkTCPQueue;
    private BlockingQueue<ByteBuffer> networkToDeviceQueue;

    /**
     * Setting key written "true" when auth retries give up and cleared to "" on each start.
     */
    public static final String SETTING_CONNECT_GAVE_UP = "VpnConnectGaveUp";

    public static boolean isRunning()
    {
        return running;
    }

    public static boolean isIsSubscribed()
    {
        return isSubscribed;
    }

    public static boolean isFreeLists() {
        return isFreeLists;
    }

    public static boolean isStopped60() {
        return stopped60;
    }

    public static boolean isOpenVpnSelected() {
        return openVpnSelected;
    }

    public static boolean isShutdownRequested() {
        return shutdownRequested;
    }

    /**
     * Only sets the flag; it is cleared when cleanupAfterShutdown stops the service.
     */
    public static void setRunning()
    {
        running = true;
    }

    public static void clearShutdownRequest() {
        shutdownRequested = false;
    }

    public static PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public static void setIsSubscribed(boolean isSubscribed) {
        LocalVPNService.isSubscribed = isSubscribed;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static String getUntilString() {
        return untilString;
    }

    public static LocalVPNService getCurrentInstance() {
        return currentInstance;
    }

    public static void setPendingIntent(PendingIntent pendingIntent) {
        LocalVPNService.pendingIntent = pendingIntent;
    }

    /**
     * Persists the running state in the vnp-preferences file. apply() writes asynchronously, so a
     * reader may briefly see the old value.
     */
    public static void setRunningState(Context context, boolean state) {
        final SharedPreferences prefs = context.getSharedPreferences("vnp-preferences", MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // A fresh start clears the markers of an earlier killed or reported-dead service.
        if (state) {
            editor.putBoolean("ShutdownKilledService" , false);
            editor.putBoolean("ReportedDeadService", false);
        }

        AppLogger.logMessage("SDPDB Set Running " + state);
        editor.putBoolean("Running" , state);
        editor.apply();
    }

    /**
     * Called for each start request, including system restarts after a kill, since both return
     * paths use START_STICKY. The service must go foreground first; the real VPN setup runs on a
     * StartupThread so this callback returns quickly.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        Notification notification;
        // A failure to enter the foreground is only logged, and the rest of the start continues.
        try {
            notification = buildNotification(true);
            startForeground(NotificationType.NOTIFICATION_DEFAULT.getId(), notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } catch (Exception e) {
            AppLogger.logMessage("startForeground failed " + e.getMessage());
             // The exception is logged only when the logger can be initialised.
             if (AppLogger.init(getApplication()) != null) {
                AppLogger.logException(e);
            }
        }
        try
        {
            String serverConfig = DatabaseManager.getInstance(this).getSetting("VPNConfigSelection");

            // A start is skipped when an OpenVPN start for the same server is already in flight
            // and no shutdown is under way. For example, a second start with the same selection
            // returns at once, while a changed selection or a pending shutdown falls through and
            // starts again.
            if (openVpnStartRequested && !closeProcessing && !shutdownRequested
                    && serverConfig != null && serverConfig.equals(openVpnStartedConfig)) {
                AppLogger.logWithTag("SOVPNDB",
                        "Start ignored, this server connection is already running or starting");
                return START_STICKY;
            }

            AppLogger.logMessage("RVDB Close processing set to false");
            closeProcessing = false;
            currentInstance = this;

            // Marks the service running in preferences before setup, so the state holds even if
            // the startup thread fails later.
            setRunningState(this,true);
            StatusReminderReceiver.setRunningFlag(this, false);

            final SharedPreferences sharedPreferences = this.getSharedPreferences("vnp-preferences",
                    MODE_PRIVATE);
            final boolean socketForStatus =  sharedPreferences.getBoolean("Use-Socket-For-Status", false);

            // Called for its side effect of initialising the data manager with the logger; the
            // returned instance is discarded.
            DataManager.getInstance(this, AppLogger.init(getApplication()));

            // A new status bridge is created on each start, using a socket only when the
            // Use-Socket-For-Status preference is set.
            stateListener = LogSocketBridge.create(this, socketForStatus);
            String currentBlocker = DatabaseManager.getInstance(this).getSetting("VPNConfigSelection");
            // An empty selection means the on-device VPN; any non-empty value selects OpenVPN.
            if (currentBlocker.isEmpty()) {
                openVpnSelected = false;
            } else {
                openVpnSelected = true;
            }
            // Records the start of this attempt so the retry window and the duplicate-start check
            // are measured from here.
            openVpnStartRequested = openVpnSelected;
            openVpnStartedConfig = currentBlocker;
            connectStartedAt = System.currentTimeMillis();
            authRetryCount = 0;
            DatabaseManager.getInstance(this).setSetting(SETTING_CONNECT_GAVE_UP, "");

            // OpenVPN reports "starting" because it connects asynchronously; the on-device mode
            // reports its status directly.
            if (openVpnSelected) {
                stateListener.notifyStarting();
            } else {
                stateListener.notifyStatus();
            }

            StartupThread startupThread = new StartupThread(this);
            startupThread.start();
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            AppLogger.init(getApplication()).logStatus("On Start Failure", e.getMessage());
            // On a failed start the VPN is torn down once. The check is repeated inside the lock
            // because cleanupAfterShutdown is synchronized on the same object and another thread
            // may have begun closing in between.
            if (!closeProcessing) {
                AppLogger.getInstance().logStatus("Restart Vpn 1","");
                synchronized (LocalVPNService.this) {
                    if (!closeProcessing) {
                        AppLogger.logMessage("RVDB Close processing set to true 1");
                        closeProcessing = true;
                        cleanupAfterShutdown();
                    }
                }
            } else {
                AppLogger.getInstance().logStatus("Restarting Vpn 1","Wont close as restarting");
            }
        }

        // Created even when startup failed. The previous start's timer stops first.
        if (shieldsUpTimer != null) shieldsUpTimer.closeResources();
        shieldsUpTimer = new ShieldsUpTimer(this);

        System.out.println("STMDB onStart Finished");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public final void onDestroy()
    {
        DatabaseManager.getInstance(this).logStartStop(false);

        AppLogger.logMessage("VPN onDestroy being called");
        super.onDestroy();

        ShutdownWatcherThread shutdownWatcher = new ShutdownWatcherThread(this);
        shutdownWatcher.start();

        if (shieldsUpTimer != null) {
            try {
                shieldsUpTimer.closeResources();
            } catch (Exception ex) {

            }
        }

        // Without a requested shutdown the flag stays true, recording that the service is meant to
        // be running even though it was destroyed.
        if (!shutdownRequested) {
            setRunningState(this, true);
        }

        sendBroadcast(new Intent(this ,RestartBroadcast.class));
    }

    @Override
    public final void onRebind(Intent intent) {
        AppLogger.logMessage("Rebind");
    }

    /**
     * Losing the last binding counts as a kill: it shows the not-running notification and shuts
     * down with killed set. Returning true makes the system call onRebind on a later bind.
     */
    @Override
    public final boolean onUnbind(Intent intent) {
        AppLogger.logMessage("Unbind");

        if (!shutdownRequested) {
            StatusReminderReceiver.showNotRunningNotification(this, false);
            requestShutdown(true, false);
        }

        return true;
    }

    @Override
    public final void onRevoke()
    {
        requestShutdown(false, false);
    }

    /**
     * Single entry point for stopping. killed only selects which shutdown event is logged.
     * useOpenVpnLogic lets an OpenVPN auth failure schedule a delayed retry instead of shutting
     * down. Once it proceeds, it sets closeProcessing and shutdownRequested before cleanup, so
     * cleanup takes the stop path and later calls return early.
     */
    public final void requestShutdown(boolean killed, boolean useOpenVpnLogic) {
        AppLogger.logMessage("RVDB Request Shutdown Called");

        if (closeProcessing) {
            AppLogger.logMessage("AFDB Close is processing so abandon");
            return;
        }

        if (useOpenVpnLogic) {
            // Retry trace: with authRetryCount 0 and 10 s elapsed, the delay is 2000 ms and 12000
            // < 120000, so the retry count becomes 1 and an AuthRetryThread waits. At 95 s elapsed
            // after five retries, the delay is 30000 and 125000 is not below the window, so it
            // gives up, records the give-up setting and shuts down.
            if (openVpnSelected && openVpn.isAuthFailed()) {
                long elapsed = System.currentTimeMillis() - connectStartedAt;
                long delay = AUTH_RETRY_DELAYS_MS[Math.min(authRetryCount,
                        AUTH_RETRY_DELAYS_MS.length - 1)];
                // Retry with a growing delay while still inside the retry window
                if (elapsed + delay < AUTH_RETRY_WINDOW_MS) {
                    authRetryCount++;
                    AppLogger.logMessage("AFDB Auth Failed, retry " + authRetryCount
                            + " in " + delay + "ms (" + elapsed + "ms since start)");
                    new AuthRetryThread(this, delay).start();
                    return;
                }
                AppLogger.logMessage("AFDB Auth Failed, giving up after " + authRetryCount
                        + " retries and " + elapsed + "ms");
                DatabaseManager.getInstance(this).setSetting(SETTING_CONNECT_GAVE_UP, "true");
            }
        } else {
            AppLogger.logMessage("AFDB Not from Open Vpn");
        }

        AppLogger.logMessage("AFDB Requesting Shutdown");
        AppLogger.logMessage("RVDB Close processing set to true 2");
        // Set before any work, so a shutdown triggered during cleanup returns immediately.
        closeProcessing = true;
        openVpnStartRequested = false;

        final Date endTime = new Date();

        AppLogger.getInstance().logStatus("Stop Vpn", null);

        setRunningState(this, false);
        // Integer division truncates to whole minutes; 179999 ms logs as 2.
        long minutesRan = (endTime.getTime() - startTime.getTime()) / 60000;
        if (killed) {
            AppLogger.getInstance().logShutdownRequest(minutesRan);
        } else {
            AppLogger.getInstance().logUserShutdownRequest(minutesRan);
        }
        
        // Must be set before cleanupAfterShutdown, which reads it to choose between stopping and
        // rebuilding.
        shutdownRequested = true;

        cleanupAfterShutdown();
        stateListener.notifyStopped();
    }

    /**
     * Synchronized so start-failure cleanup and requested shutdowns do not interleave. It always
     * runs stopAndCleanup and unregisters the receivers. It then either stops the service
     * (shutdown requested or sentRestart) or closes the interface and calls setupVpn to rebuild
     * it.
     */
    public final synchronized void cleanupAfterShutdown() {
        stopAndCleanup();

        // On a requested shutdown the service is stopped and any OpenVPN client is told to stop; a
        // stop failure is only logged.
        if((shutdownRequested)) {
            stopSelf();
            if (openVpnSelected) {
                try {
                    if (openVpn != null) {
                        openVpn.stop();
                    }
                } catch (Exception ex) {
                    AppLogger.logErrorWithException("OpenVpn Fail Stop", ex);
                }
            }
        }

        AppLogger.logWithTag("Shutdown Requested", shutdownRequested + " " + sentRestart);
        // Unregistering fails if the receiver is not registered; that is logged and ignored. The
        // fields are not cleared, so a later cleanup tries again and logs again.
        if (shutRevc != null) {

            try
            {
                unregisterReceiver(shutRevc);
            }
            catch (Exception e)
            {
                AppLogger.logMessage("unregisterBroadcast Failed " + e.getMessage());
            }
        }
        if (shutRevc2 != null) {
            try
            {
                unregisterReceiver(shutRevc2);
            }
            catch (Exception e)
            {
                AppLogger.logMessage("unregisterBroadcast Failed " + e.getMessage());
            }
        }

        // Stop path: the descriptor is closed and dropped, and running is cleared.
        if ((shutdownRequested) || sentRestart) {
            try {
                vpnInterface.close();
            } catch (Exception ex) {

            }
            vpnInterface = null;
            stopSelf();
            running = false;
        } else {
            // Rebuild path for a VPN that stopped without a request. Nulling vpnInterface makes
            // setupVpn establish a fresh interface.
            sentRestart = false;
            AppLogger.logMessage("Closing Old Interface");

            try
            {
                vpnInterface.close();
            } catch (Exception ex) {

            }
            oldVpnInterface = null;
            vpnInterface = null;

            AppLogger.init(getApplication());
            HashMap map = new HashMap<>();
            map.put("message", "VPN Stopped Externally");
            AppLogger.logEvent("AppLog", map);
            // setupVpn clears shutdownRequested and registers new receivers, so the service
            // continues as if freshly started.
            setupVpn();
        }
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Tears down the packet pipeline in order: traffic logger, foreground state, address cache,
     * worker pool, queues, handlers and thread closer. The descriptor is closed here only for a
     * requested shutdown; the rebuild path closes it in cleanupAfterShutdown instead. Each handler
     * failure is swallowed so the remaining steps still run.
     */
    public final void stopAndCleanup()
    {
        AppLogger.logMessage("RVDB VPN stopAndCleanup");
        
        TrafficLogger.getInstance(this).shutdown();

        stopForeground(true);

        AddressCache.getInstance().clear(this);

        if (executorService != null) {
            // shutdownNow interrupts running tasks, including the VpnControl loop submitted in
            // setupVpn.
            executorService.shutdownNow();
        }

        // Dropping the queues makes setupVpn create fresh ones, so packets from the old session
        // are not replayed.
        deviceToNetworkTCPQueue = null;
        deviceToNetworkUDPQueue = null;
        networkToDeviceQueue = null;

        AppLogger appLogger = AppLogger.init(getApplication());

        DataManager.getInstance(this, appLogger);

        if (tcpHandler != null) {
            try {
                tcpHandler.stop();
            } catch (Exception ex) {

            }
        }

        if (udpHandler != null) {
            try {
                udpHandler.stop();
            } catch (Exception ex) {

            }
        }

        if (threadCloser != null) {
            try {
                threadCloser.close();
            } catch (Exception ex) {

            }
        }

        if(shutdownRequested) {
            // Any failure closing the descriptor, including a missing one, is printed and ignored.
            ParcelFileDescriptor[] old = new ParcelFileDescriptor[] {vpnInterface};
            ParcelFileDescriptor file = old[0];
            try {
                file.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The foreground notification passes 0 without touching the data manager, so it works before
     * data is initialised. The other path shows the current package count.
     */
    public final Notification buildNotification(boolean foreground) {
        if (foreground) {
            return NotificationBuilder.getInstance().buildMainNotification(this, 0);
        } else {
            int devices  = DataManager.getInstance(this, AppLogger.init(getApplication())).getPackageCount();
            BlockEventWriter.getBlockCount();

            return NotificationBuilder.getInstance().buildMainNotification(this, devices);
        }
    }

    /**
     * Chooses and creates the active blocker. The Block-Config preference holds JSON parsed into
     * BlockerInfo. An explicit blocker class wins; otherwise the OpenVPN blocker is used when
     * OpenVPN is selected, else the configured type. Creation errors are logged, not thrown, so
     * the blocker may still be absent afterwards.
     */
    public final void initFactory() {
        final String userId = UserIdentity.getOrCreateUserId(this);
        DatabaseManager.getInstance(this);
        final SharedPreferences preferences = this.getSharedPreferences("vnp-preferences", MODE_PRIVATE);

        String blockConfig = preferences.getString("Block-Config", "");
        appPackage= preferences.getString("App-Package", "");
        final AppLogger appLogger = AppLogger.init(getApplication());
        AppLogger.logWithTag("VPN Service On Start Called", userId);
        final BlockerInfo blocker = new JsonMapper().parse(BlockerInfo.class, blockConfig);

        factory = BlockerManager.getInstance(getApplicationContext());

        AppLogger.logMessage("BFDB FAC CREATED " + factory);
        if (blocker.getBlockerClass() != null) {
            try {
                factory.createBlockerByClass(blocker.getBlockerClass());
            } catch (Exception ex) {
                appLogger.logException(ex);
                ex.printStackTrace();
                AppLogger.logWithTag("initServiceConfig",ex.getMessage());
            }
        } else {
            try {
                if (openVpnSelected) {
                    factory.createBlocker(BlockerType.OpenVpn);
                } else {
                    factory.createBlocker(blocker.getType());
                }
            } catch (Exception ex) {
                appLogger.logException(ex);
                ex.printStackTrace();
                AppLogger.logWithTag("initServiceConfig2",ex.getMessage());
            }
        }
    }

    /**
     * Runs a command against the current blocker, creating one through initFactory the first time
     * none exists. A missing factory, a missing blocker or a failing task is logged and never
     * thrown to the caller, so every public blocker command here is best effort.
     */
    public final void runBlockerTask(BlockerTask task) {
        if (factory == null) {
            factory = BlockerManager.getInstance(getApplicationContext());
        }

        if (factory == null) {
            AppLogger.init(getApplication()).logStatus("AppError", "Factory Null");
        } else {
            HostBlocker blocker = factory.getBlocker();

            if (blocker == null) {
                try {
                    initFactory();
                } catch (Exception ex) {
                   AppLogger.getInstance().logException(ex);
                }
            }

            // Read again because initFactory may just have created the blocker.
            blocker = factory.getBlocker();

            if (blocker == null) {
                AppLogger.init(getApplication()).logStatus("AppError", "Blocker Null");
            } else {
                try {
                    task.execute(blocker);
                } catch (Exception ex) {
                    AppLogger.init(getApplication()).logStatus("Failed executing task", ex.getMessage());
                }
            }
        }
    }

    /**
     * Builds the VPN for the selected mode. OpenVPN mode only creates the client and hands it to
     * an OpenVpnBlocker; its tun comes later from openTunInterface. On-device mode establishes the
     * interface if none exists and then starts the queues, pool, VpnControl, TCP handler and
     * reader and writer threads. Without an interface it returns before any of these start.
     */
    public final void setupVpn() {
        // Cleared first so a rebuild from cleanupAfterShutdown is not treated as an ongoing
        // shutdown.
        shutdownRequested = false;
        SubscriptionManager subscriptionManager = new SubscriptionManager(this, new SubscriptionListener(this));
        subscriptionManager.getCurrentSubscriptionDetails();


        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");

        shutRevc = new ShutdownReceiver();
        shutRevc2 = new ShutdownReceiver();

        // Registering with flags needs an explicit export choice; exported is passed for both
        // receivers.
        final int receiverFlags = Context.RECEIVER_EXPORTED;

        registerReceiver(shutRevc, filter, receiverFlags);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.action.QUICKBOOT_POWEROFF");

        registerReceiver(shutRevc2, filter2, receiverFlags);
        startTime = new Date();

        AppLogger.getInstance().logStatus("Init VPN Called", null);
        // The client is linked only if the current blocker is an OpenVpnBlocker; otherwise it is
        // created but not handed to any blocker here.
        if (openVpnSelected) {
            AppLogger.logWithTag("SOVPNDB","Open Vpn Selected Starting Vpn");

            openVpn = new OpenVpnClient(this);
            HostBlocker blocker = BlockerManager.getCurrentBlocker();
            if (blocker instanceof OpenVpnBlocker) {
                OpenVpnBlocker openVpnBlocker = (OpenVpnBlocker) blocker;
                openVpnBlocker.setOpenVpn(openVpn);
            }
        }
        else
        {
            openVpn = null;
            AppLogger.logWithTag("SOVPNDB","Running with on device VPN");
            try
            {
                // An existing interface is reused as-is; only the pipeline below is recreated
                // around it.
                if (vpnInterface == null)
                {
                    if (oldVpnInterface != null) {
                        oldVpnInterface = null;
                    }

                    Builder builder = new Builder();
                        builder.addAddress(VPN_ADDRESS, 32);
                        builder.addRoute(VPN_ROUTE, 0);

                        builder.addAddress(V6VPN_ADDRESS, 32);
                        builder.addRoute(V6VPN_ROUTE, 0);
                        // DNS server from the static configuration, so lookups go through the tun.
                        String dnsServer = Config.dns;

                    builder.addDnsServer(dnsServer);
                    // Blocking mode makes reads on the descriptor wait for packets instead of
                    // returning empty.
                    builder.setBlocking(true);

                    // Lets apps bind sockets to other networks and bypass this VPN.
                    builder.allowBypass();
                    // Apps whose traffic bypasses the on-device VPN
                    addDisallowedApp(builder, "id.revoke");
                    addDisallowedApp(builder, "id.revoke.pmp");
                    addDisallowedApp(builder, "com.brivoria");
                    addDisallowedApp(builder, "com.whatsapp");
                    addDisallowedApp(builder, "com.facebook.orca");
                    addDisallowedApp(builder, "com.whatsapp.w4b");
                    addDisallowedApp(builder, "com.google.android.apps.photos");
                    addDisallowedApp(builder, "com.evnerio.blokkvpnapp");
                    addDisallowedApp(builder, "com.android.vending");
                    addDisallowedApp(builder, "com.evnerio.mypa");
                    addDisallowedApp(builder, appPackage);
                    addDisallowedApp(builder, getPackageName());

                    // Carrier calling packages are excluded, keeping their traffic out of the tun.
                    for (String pkg : CARRIER_CALLING_PACKAGES) {
                        addDisallowedApp(builder, pkg);
                    }

                    final DatabaseManager db = DatabaseManager.getInstance(this);
                    // Adds each user-whitelisted app as an excluded application.
                    db.getWhitelistedApps().forEach(new WhitelistConsumer(builder, 0));

                    // True when the Version90User setting is "true", otherwise taken from the
                    // database subscription state.
                    isFreeLists = db.getSetting("Version90User").equals("true");
                    if (!isFreeLists) {
                        isFreeLists = db.isSubscribed();
                    }

                    // 65535 is the largest IPv4 packet, so no packet is cut by the interface MTU.
                    builder.setMtu(65535);
                    builder.setMetered(false);

                    // The action depends on whether battery optimisation is already ignored: the
                    // settings screen if it is, otherwise a direct request for this package. The
                    // explicit component set below decides which activity opens.
                    Intent intent = new Intent();

                    final String packageName = getPackageName();
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    if (pm.isIgnoringBatteryOptimizations(packageName)) {
                        intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    } else {
                        intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                    }

                    intent.setClassName("com.brivoria", "com.brivoria.MainActivity");

                    // Configure intent shown by the system VPN dialog; it is also stored in the
                    // static field.
                    pendingIntent = PendingIntent.getActivity(this , 0 , intent , PendingIntent.FLAG_MUTABLE);
                    // establish returns null when the app is not prepared for VPN use, which the
                    // next block handles.
                    vpnInterface = builder.setSession(Translations.getInstance(this).getTranslation("app_name"))
                            .setConfigureIntent(pendingIntent).establish();

                    if(vpnInterface == null) {
                        // prepare returns null when consent is already granted, in which case one
                        // more establish is tried; otherwise user consent is needed and only an
                        // error is logged.
                        Intent prepareIntent = VpnService.prepare(this);
                        if(prepareIntent == null) {
                            vpnInterface = builder.setSession(Translations.getInstance(this).getTranslation("app_name"))
                                    .setConfigureIntent(pendingIntent).establish();
                        } else {
                            AppLogger.getInstance().logErrorMessage("Failed to create VPN in setupVPN");
                        }
                    }
                }
            }
            catch(Exception e)
            {
                AppLogger.logMessage("Failing");
                AppLogger.getInstance().logException(e);
                AppLogger.getInstance().logStatus("Error In VPN Setup", e.getMessage());
                Log.e(TAG, "error", e);
            }

            if (vpnInterface == null) {
                AppLogger.getInstance().logErrorMessage("No VPN interface in setupVPN");
                return;
            }

            // Each queue holds at most 1000 items, and put blocks producers when one is full. The
            // pool can run up to 1000 threads.
            deviceToNetworkUDPQueue = new ArrayBlockingQueue<>(1000);
            deviceToNetworkTCPQueue = new ArrayBlockingQueue<>(1000);
            networkToDeviceQueue = new ArrayBlockingQueue<>(1000);
            executorService = Executors.newFixedThreadPool(1000);

            // VpnControl owns the tun file descriptor and the three queues; its write thread is
            // shared with the TCP handler.
            VpnControl control = new VpnControl(this.vpnInterface.getFileDescriptor(), deviceToNetworkUDPQueue, deviceToNetworkTCPQueue, this.networkToDeviceQueue, this.getApplicationContext());

            executorService.submit(control);


            threadCloser = new ThreadCloser(this);
            Log.i(LocalVPNService.TAG, "Started");

            // The TCP handler takes device TCP packets and produces replies on the
            // network-to-device queue.
            tcpHandler = new TcpHandler(this.deviceToNetworkTCPQueue, this.networkToDeviceQueue, this, control.getWriteThread());

            // Reader and writer threads are started after the handler exists so they can reach it
            // through the service.
            PacketReaderThread packetReader = new PacketReaderThread(this, control);
            packetReader.start();
            PacketWriterThread packetWriter = new PacketWriterThread(this);
            packetWriter.start();

           final SharedPreferences.Editor editor = this.getSharedPreferences("vnp-preferences",
                    MODE_PRIVATE).edit();
            // The ShowMessage preference is removed once the on-device pipeline is running.
            editor.remove("ShowMessage");
            editor.apply();
        }
    }

    /**
     * Builds the tun for an OpenVPN session from its session config and profile, applying app
     * exclusions, addresses, DNS, routes, MTU and session name. It returns null when the profile
     * is missing, no address is given, an address is rejected or establish fails. Failures are
     * logged through OpenVpnLog instead of thrown.
     */
    public final ParcelFileDescriptor openTunInterface(final VpnSessionConfig config, final VpnProfile mProfile)
    {
        Builder builder = new Builder();

        // A failure in the exclusions or whitelist is logged, and the interface is still built
        // without the rest of them.
        try {
            addDisallowedApp(builder, "id.revoke");
            addDisallowedApp(builder, "id.revoke.pmp");
            addDisallowedApp(builder, "com.brivoria");
            addDisallowedApp(builder, "com.whatsapp");
            addDisallowedApp(builder, "com.facebook.orca");
            addDisallowedApp(builder, "com.whatsapp.w4b");
            addDisallowedApp(builder, "com.google.android.apps.photos");
            addDisallowedApp(builder, "com.evnerio.blokkvpnapp");
            addDisallowedApp(builder, "com.android.vending");
            addDisallowedApp(builder, appPackage);
            addDisallowedApp(builder, getPackageName());

            for (String pkg : CARRIER_CALLING_PACKAGES) {
                addDisallowedApp(builder, pkg);
            }

            final DatabaseManager db = DatabaseManager.getInstance(this);
            db.getWhitelistedApps().forEach(new WhitelistConsumer(builder, 1));
        } catch (Exception ex) {
            AppLogger.logErrorWithException("Problems adding app Whitelist",ex);
        }

        OpenVpnLog.logInfo("Opening tun interface:");


        if (mProfile == null)
        {
            OpenVpnLog.logError("OpenVPN tries to open a VPN descriptor with mProfile==null, please report this bug with log!");
            return null;
        }

        boolean mBlockUnusedAddressFamilies = mProfile.mBlockUnusedAddressFamilies;
        // When unused address families are not blocked, both families are allowed, so traffic of a
        // family without a tun address bypasses the VPN.
        if (!mBlockUnusedAddressFamilies)
        {
            builder.allowFamily(OsConstants.AF_INET);
            builder.allowFamily(OsConstants.AF_INET6);
        }

        // At least one IPv4 or IPv6 address is required to open a tun.
        if (config.mLocalIP == null && config.mLocalIPv6 == null)
        {
            OpenVpnLog.logError("Refusing to open tun device without IP information");
            return null;
        }
        else if (config.mLocalIP != null)
        {
            getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).getBoolean("ovpn3", false);

            for (String net : (java.util.List<String>) NetworkAddresses.getLocalAddresses(this, false))
            {
                String[] parts = net.split("/");
                String ipAddr = parts[0];
                int netMask = Integer.parseInt(parts[1]);

                if (ipAddr.equals(config.mLocalIP.mIp))
                    continue;

                if (mProfile.mAllowLocalLAN)
                {
                    config.mRoutes.addIP(new Subnet(ipAddr, netMask), false);
                }
            }

            if (mProfile.mAllowLocalLAN)
            {
                // Local IPv6 networks are excluded the same way. An address that cannot be
                // resolved is logged and skipped.
                for (String net : (java.util.List<String>) NetworkAddresses.getLocalAddresses(this, true))
                {
                    String[] parts = net.split("/");
                    int netMask;
                    try {
                        Inet6Address ip = (Inet6Address) InetAddress.getAllByName(parts[0])[0];
                        netMask = Integer.parseInt(parts[1]);
                        config.mRoutesv6.addIPv6(ip, netMask, false);

                    } catch (UnknownHostException e) {
                        AppLogger.logWithTag("Open Exception", e.getMessage());
                    }
                }
            }

            try
            {
                // A rejected IPv4 address aborts the whole interface with null.
                builder.addAddress(config.mLocalIP.mIp, config.mLocalIP.len);
            }
            catch (IllegalArgumentException iae)
            {
                OpenVpnLog.logError("Could not add DNS Server \\\"" + config.mLocalIP + "\\\", rejected by the system: " + iae.getLocalizedMessage());
                return null;
            }
        }

        if (config.mLocalIPv6 != null)
        {
            // The IPv6 address is held as "address/prefix", so "fd00::2/64" adds fd00::2 with
            // prefix 64. A rejected address aborts with null.
            String[] ipv6parts = config.mLocalIPv6.split("/");
            try
            {
                builder.addAddress(ipv6parts[0], Integer.parseInt(ipv6parts[1]));
            }
            catch (IllegalArgumentException iae)
            {
                OpenVpnLog.logError("Could not configure IP Address \\\"" + config.mLocalIPv6 + "\\\", rejected by the system: " + iae.getLocalizedMessage());
                return null;
            }
        }

        // A rejected DNS server is logged and skipped; the rest are still added.
        for (String server: config.mDnslist)
        {
            try
            {
                builder.addDnsServer(server);
            }
            catch (IllegalArgumentException iae)
            {
                OpenVpnLog.logError("Could not add DNS Server \\\"" + server + "\\\", rejected by the system: " + iae.getLocalizedMessage());
            }
        }

        String versionString = Build.VERSION.RELEASE;

        builder.setMtu(config.mMtu);

        // Included routes only; the older-API branch installs these and the DNS check below scans
        // them.
        Collection<RouteList.RouteEntry> positiveIPv4Routes = config.mRoutes.getPositiveIPList();
        Collection<RouteList.RouteEntry> positiveIPv6Routes = config.mRoutesv6.getPositiveIPList();

        // On devices of this brand, the first DNS server must lie inside a routed range. A host
        // route to it is added when no included route already contains it.
        if ("samsung".equals(Build.BRAND) && config.mDnslist.size() >= 1)
        {
            try
            {
                // Building a /32 IPv4 subnet fails for an IPv6 DNS server. The catch logs an error
                // only when the entry has no colon.
                RouteList.RouteEntry dnsRoute = new RouteList.RouteEntry(new Subnet(config.mDnslist.get(0), 32), true);
                boolean dnsInRoutes = false;

                for (RouteList.RouteEntry route : positiveIPv4Routes)
                {
                    if (route.containsNet(dnsRoute))
                    {
                        dnsInRoutes = true;
                    }
                }

                if (!dnsInRoutes)
                {
                    OpenVpnLog.logWarning(String.format("Warning Samsung Android 5.0+ devices ignore DNS servers outside the VPN range. To enable DNS resolution a route to your DNS Server (%s) has been added.", config.mDnslist.get(0)));
                    positiveIPv4Routes.add(dnsRoute);
                }
            }
            catch (Exception e)
            {
                if (!config.mDnslist.get(0).contains(":"))  // Not an IPv6 address
                {
                    OpenVpnLog.logError("Error parsing DNS Server IP: " + config.mDnslist.get(0));
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            addRoutes(builder, config.mRoutes);
            addRoutes(builder, config.mRoutesv6);
        } else {
            RouteList.RouteEntry multicastRange = new RouteList.RouteEntry(new Subnet("224.0.0.0", 3), true);
            for (RouteList.RouteEntry route : positiveIPv4Routes) {
                try {
                    if (multicastRange.containsNet(route)) {
                        AppLogger.logWithTag("Open Debug",">Ignoring multicast route:" + route.toString());
                    } else {
                        builder.addRoute(route.getIPv4Address(), route.networkMask);
                    }
                } catch (IllegalArgumentException ia) {
                    OpenVpnLog.logError("Route rejected by Android" + route + " " + ia.getLocalizedMessage());
                }
            }

            for (RouteList.RouteEntry route : positiveIPv6Routes) {
                try {
                    builder.addRoute(route.getIPv6Address(), route.networkMask);
                } catch (IllegalArgumentException ia) {
                    OpenVpnLog.logError("Route rejected by Android" + route + " " + ia.getLocalizedMessage());
                }
            }
        }

        for (String domain : config.mSearchDomainList) {
            builder.addSearchDomain(domain);
        }

        // Values for the log summary only. With no IPv4 address the prefix logs as -1 and the
        // address shows the "not set" placeholder.
        int prefixLength;
        String v6Address = "(not set, allowed)";
        if (mBlockUnusedAddressFamilies)
        {
            v6Address = "(not set)";
        }
        String v4Address = v6Address;
        if (config.mLocalIP != null)
        {
            prefixLength = config.mLocalIP.len;
            v4Address = config.mLocalIP.mIp;
        } else {
            prefixLength = -1;
        }
        if (config.mLocalIPv6 != null)
        {
            v6Address = config.mLocalIPv6;
        }
        // Under lockdown, excluded routes do not let apps bypass the VPN, so this is noted in the
        // log whenever exclusions exist.
        if (!config.mRoutes.getRoutes(false).isEmpty() || ! config.mRoutesv6.getRoutes(false).isEmpty())
        {
            if (isLockdownEnabled())
                OpenVpnLog.logInfo("VPN lockdown enabled (do not allow apps to bypass VPN) enabled. Route exclusion will not allow apps to bypass VPN (e.g. bypass VPN for local networks)");
        }

        OpenVpnLog.logInfo("Local IPv4: " + v4Address + "/" + prefixLength + " IPv6: " + v6Address + " MTU: " + config.mMtu);
        OpenVpnLog.logInfo("DNS Server: " + TextUtils.join(", ", config.mDnslist)
                + ", Domain: " + TextUtils.join(", ", config.mSearchDomainList));

        OpenVpnLog.logInfo("Routes: " + TextUtils.join(", ", config.mRoutes.getRoutes(true))
                + " " + TextUtils.join(", ", config.mRoutesv6.getRoutes(true)));

        OpenVpnLog.logInfo("Routes excluded: " + TextUtils.join(", ", config.mRoutes.getRoutes(false))
                + " " + TextUtils.join(", ", config.mRoutesv6.getRoutes(false)));

        if (config.mProxyInfo != null)
        {
            OpenVpnLog.logInfo("HTTP Proxy: " + config.mProxyInfo.getHost() + " " + config.mProxyInfo.getPort());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            AppLogger.logWithTag("Open Debug", "VpnService routes installed: " + TextUtils.join(", ", positiveIPv4Routes) + " " + TextUtils.join(", ", positiveIPv6Routes));
        }

        // Null underlying networks make the VPN follow the system default network.
        builder.setUnderlyingNetworks(null);
        builder.setMetered(false);

        // Session name is the profile name plus the IPv6 address when both families are set, else
        // whichever address exists. For example, a profile "Home" with both gives "Home
        // fd00::2/64".
        String sessionName = mProfile.mName;
        if (config.mLocalIP != null && config.mLocalIPv6 != null)
        {
            sessionName = sessionName + " " + config.mLocalIPv6;
        }
        else if (config.mLocalIP != null)
        {
            sessionName = sessionName + " " + config.mLocalIP;
        } else {
            sessionName = sessionName + " " + config.mLocalIPv6;
        }

        builder.setSession(sessionName);

        if (config.mDnslist.size() == 0)
        {
            OpenVpnLog.logInfo("No DNS servers being used. Name resolution may not work. Consider setting custom DNS Servers. Please also note that Android will keep using your proxy settings specified for your mobile/Wi-Fi connection when no DNS servers are set.");
        }

        // Configure Built-in VPN Http Proxy settings
        if (config.mProxyInfo != null) {
            builder.setHttpProxy(config.mProxyInfo);
        }
        else if (config.mProxyInfo != null) {
            OpenVpnLog.logWarning("HTTP Proxy needs Android 10 or later.");
        }

        try
        {

            // A null from establish is turned into an exception, so all failures share the one
            // log-and-return-null path.
            ParcelFileDescriptor pfd = builder.establish();

            if (pfd == null)
            {
                throw new NullPointerException("Android establish() method returned null (Really broken network configuration?)");
            }

            return pfd;
        }
        catch (Exception e)
        {
            OpenVpnLog.logError("Failed to open the tun interface");
            OpenVpnLog.logError("Error: \"" + e.getLocalizedMessage());

            return null;
        }
    }

    /**
     * Adds the included routes of a list, then excludes its excluded routes, through the compat
     * wrapper. It is called only on API 33 and later. Each rejected route is logged and skipped
     * without stopping the others.
     */
    public static void addRoutes(Builder builder, RouteList routes)
    {
        for (RouteList.RouteEntry route : routes.getRoutes(true))
        {
            try
            {
                VpnBuilderCompat.addRoute(builder, route.getPrefix());
            }
            catch (UnknownHostException | IllegalArgumentException e)
            {
                OpenVpnLog.logError("Route rejected by Android" + route + " " + e.getLocalizedMessage());
            }
        }
        for (RouteList.RouteEntry route : routes.getRoutes(false))
        {
            try {
                VpnBuilderCompat.excludeRoute(builder, route.getPrefix());
            } catch (UnknownHostException | IllegalArgumentException e) {
                OpenVpnLog.logError("Route rejected by Android" + route + " " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * The state is stored even without a client. When a client exists it receives a command such
     * as "setblocking:true".
     */
    public void setOVPNBlockingState(boolean state) {
        this.blockingState = state;

        if (openVpn != null) {
            openVpn.sendCommand("setblocking:" + state);
        }
    }

    /**
     * Both handlers are closed inside one try, so an exception from the UDP handler skips the TCP
     * call; the exception is printed.
     */
    public final void closeHandlers() {
        try {
            udpHandler.closeConnections();
            tcpHandler.closeConnections();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setBlockerPair(String key, String blockerClass) {
        runBlockerTask(new SetBlockerPairTask(this, key, blockerClass));
    }

    public boolean getOVPNBlockingState() {
        return blockingState;
    }

    /**
     * Logs the stop, shows a timed notification that returns the "until" text, runs the blocker
     * stop task and then publishes the text and the stopped60 flag. Unlike pauseForTime it passes
     * the minute count to the stop log.
     */
    public final void stopForTime(int minutes) {
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        BlockRules lastUnblocks = dbManager.getLastBlocksAndUnblocks();
        AppLogger.getInstance().logVpnStopped(lastUnblocks, minutes);
        String untilString = DatabaseManager.getInstance(getApplicationContext()).showStoppedTimedNotification(minutes);

        runBlockerTask(new StopForTimeTask(this, minutes));

        LocalVPNService.untilString = untilString;
        stateListener.notifyStop60(untilString);
        stopped60 = true;
    }

    public final void showStopped() {
        stateListener.notifyStatus();
    }

    public final void setBlockerName(String blocker) {
        runBlockerTask(new SetBlockerNameTask(this, blocker));
    }

    /**
     * Same sequence as stopForTime, using the paused notification, PauseTask and the paused flag.
     */
    public final void pauseForTime(int minutes) {
        DatabaseManager dbManager = DatabaseManager.getInstance(this);
        BlockRules lastUnblocks = dbManager.getLastBlocksAndUnblocks();
        AppLogger.getInstance().logVpnPaused(lastUnblocks);

        String untilString = DatabaseManager.getInstance(getApplicationContext()).showPausedNotification(minutes, true);

        runBlockerTask(new PauseTask(this, minutes));

        LocalVPNService.untilString = untilString;
        stateListener.notifyPaused(untilString);
        paused = true;
    }

    /**
     * Hides the pause notification by calling it with 0 minutes and false, then clears both paused
     * and stopped60. No blocker task is run, so the blocker state is not changed here.
     */
    public final void resumeProtection(boolean isUser) {
        DatabaseManager.getInstance(getApplicationContext()).showPausedNotification(0, false);

        AppLogger.getInstance().logVpnUnpaused(isUser);

        stateListener.notifyUnpaused();
        paused = false;
        stopped60 = false;
    }

    public final void refreshBlocklist() {
        runBlockerTask(new RefreshBlocklistTask(this));
    }

    /** Closes the tun device's input and output channels, each as far as it is open. */
    public static void closeResources(java.nio.channels.FileChannel input, java.nio.channels.FileChannel output) {
        // Each channel is closed separately, so a failure on input still lets output close.
        for (java.nio.channels.FileChannel channel : new java.nio.channels.FileChannel[]{input, output}) {
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /**
     * Static accessors give classes outside the service access to its queues, pool, handlers and
     * status bridge.
     */
    public static BlockingQueue getDeviceToNetworkUdpQueue(LocalVPNService instance) {
        return instance.deviceToNetworkUDPQueue;
    }

    public static BlockingQueue getNetworkToDeviceQueue(LocalVPNService instance) {
        return instance.networkToDeviceQueue;
    }

    public static ExecutorService getExecutorService(LocalVPNService service) {
        return service.executorService;
    }

    public static void setExecutorService(LocalVPNService service,  ExecutorService executorService) {
        service.executorService = executorService;
    }

    public static BioUdpHandler getUdpHandler(LocalVPNService service) {
        return service.udpHandler;
    }

    public static void setUdpHandler(LocalVPNService service, BioUdpHandler handler) {
        service.udpHandler = handler;
    }

    public static TcpHandler getTcpHandler(LocalVPNService instance) {
        return instance.tcpHandler;
    }

    public static LogSocketBridge getStateListener(LocalVPNService instance) {
        return instance.stateListener;
    }

    public static void clearSentRestart(LocalVPNService instance) {
        instance.sentRestart = false;
    }

    /**
     * Null or empty names are ignored. A package that is not installed is logged instead of
     * failing the whole builder.
     */
    public static void addDisallowedApp(Builder builder, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return;
        }

        try {
            builder.addDisallowedApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logMessage("addDisallowedApplication: package not installed: " + packageName);
        }
    }

    public final boolean isOpenVpnConnected() {
        // The volatile field is read once, so the null check and the call use the same client.
        OpenVpnClient client = openVpn;
        return client != null && client.isConnected();
    }

    public final void reloadRules() {
        runBlockerTask(new ReloadRulesTask(this));
    }

    public final void clearBlockCache() {
        runBlockerTask(new ClearBlockCacheTask(this));
    }

    /**
     * Sends "setblocklogging:" with the flag only in OpenVPN mode and only when a client exists;
     * otherwise the call has no effect.
     */
    public void setBlockLogging(boolean blocking)
    {
        if (isOpenVpnSelected())
        {
            if (openVpn != null)
            {
                openVpn.sendCommand("setblocklogging:" + blocking);
            }
        }
    }

    /**
     * Like the other task wrappers here, it goes through runBlockerTask, so failures are logged
     * and never reach the caller.
     */
    public final void updateBlockerConfig(String jsonConfig) {
        runBlockerTask(new UpdateBlockConfigTask(this, jsonConfig));
    }

    public final void setBlockConfig(String config) {
        runBlockerTask(new SetBlockConfigTask(this, config));
    }

    public final void updateBlocker() {
        runBlockerTask(new UpdateBlockerTask(this));
    }

    public final void clearData() {
        runBlockerTask(new ClearDataTask(this));
    }
}
