package com.melnerio

import android.app.AlarmManager
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import com.brivoria.callblocking.waitFor
import com.evnerio.android.sdk.messaging.k_2
import com.evnerio.android.sdk.r_2
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.melnerio.api.MelneRioSdk
import com.melnerio.api.VpnStateNotifier
import com.melnerio.api.broadcast.DailyCheckin
import com.melnerio.api.broadcast.DontShowDomainNotifications
import com.melnerio.api.broadcast.NetworkStateReceiver
import com.melnerio.api.broadcast.PauseBroadcast
import com.melnerio.api.broadcast.PhoneBooted
import com.melnerio.api.broadcast.RestartBroadcast
import com.melnerio.api.broadcast.ShutdownReceiver
import com.melnerio.api.broadcast.StatusReminderReceiver
import com.melnerio.api.data.blockers.BlockerManager
import com.melnerio.api.data.blockers.HostBlocker
import com.melnerio.api.data.blockers.impl.BloomFilterHostBlocker
import com.melnerio.pushmessaging.BlokkFirebaseMessagingService
import com.melnerio.stmutils.data.UserIdentity
import com.melnerio.util.NotificationBuilder
import com.melnerio.vpn.LocalVPNService
import com.melnerio.vpn.VpnControl
import com.melnerio.vpn.bio.TcpHandler
import com.melnerio.vpn.logging.AppLogger
import com.melnerio.vpn.util.address.AddressCache
import java.io.FileDescriptor
import java.util.Calendar
import java.util.concurrent.ArrayBlockingQueue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import servers.BackendServer

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private lateinit var backend: BackendServer
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val startedService get() = shadowOf(app).peekNextStartedService()?.component?.className

    @Before
    fun setUp() {
        freshSdk()
        backend = BackendServer().start()
        System.setProperty("backend.url", backend.url)
    }

    @After
    fun tearDown() {
        startedServices.forEach { it.destroy() }
        startedServices.clear()
        backend.stop()
        System.clearProperty("backend.url")
        W6.e_2.setupCode = 0
        AppLogger.setShareData(false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theReceiversAndThePushServiceAreDeclaredAndTheTunnelRegistersTheNetworkReceiver() {
        val pm = app.packageManager
        assertTrue(pm.queryBroadcastReceivers(Intent(Intent.ACTION_BOOT_COMPLETED), 0).any { it.activityInfo.name == PhoneBooted::class.java.name })
        for (receiver in listOf(RestartBroadcast::class, DailyCheckin::class, PauseBroadcast::class, DontShowDomainNotifications::class, StatusReminderReceiver::class)) {
            assertFalse(pm.getReceiverInfo(ComponentName(app, receiver.java), 0).exported)
        }
        val push = pm.resolveService(Intent(FirebaseMessagingService.MESSAGING_EVENT).setPackage(app.packageName), 0)
        assertEquals(BlokkFirebaseMessagingService::class.java.name, push?.serviceInfo?.name)

        // The tunnel's reader, built by the VPN start, follows the network: here a Wi-Fi network comes up.
        val control = VpnControl(FileDescriptor(), ArrayBlockingQueue(1), ArrayBlockingQueue(1), ArrayBlockingQueue(1), app)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertTrue(NetworkStateReceiver.isWifi() && NetworkStateReceiver.isConnected())
        control.closeResources()
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is NetworkStateReceiver })
    }

    @Test
    fun theFiveMinuteWatchdogRestartsTheServiceReportsTheDayAndRemindsWhenStopped() {
        MelneRioSdk(app, "1.0")
        val watchdog = alarms.scheduledAlarms.single { it.interval == MelneRioSdk.restartCheckTime }
        assertEquals(RestartBroadcast::class.java.name, shadowOf(watchdog.operation).savedIntent.component!!.className)

        db().setSetting("UserDataShared", "true")
        db().writableDatabase.execSQL("insert into blockEvents (eventTime, tldhost, blockName, appName, events) values " +
            "(datetime('now', 'localtime'), 'ads.com', 'Advertising', 'com.example.reader', 3)")
        // A browser's traffic is reported by host.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.browser" } })
        db().writableDatabase.execSQL("insert into traffic (eventTime, tldhost, dataAmount, appName, loggable) values " +
            "(datetime('now', 'localtime'), 'news.com', 2048, 'org.browser', 1)")
        // Other apps' traffic is reported by app, from the start of the previous day.
        db().writableDatabase.execSQL("insert into traffic (eventTime, tldhost, dataAmount, appName, loggable) values " +
            "(strftime('%Y-%m-%d %H:%M', 'now', '-1 day', 'localtime'), '', 1024, 'com.example.yesterday', 1), " +
            "(strftime('%Y-%m-%d %H:%M', 'now', '-5 day', 'localtime'), '', 4096, 'com.example.old', 1)")
        prefs().edit().putString("SetDailyAlarm", "${System.currentTimeMillis() - 60_000}").putBoolean("Running", true).commit()
        alarms.fireAlarm(watchdog)
        waitFor { startedService == LocalVPNService::class.java.name }
        waitFor { backend.requests.map { it.path }.containsAll(listOf("BlockedAppRequest", "DataSent")) }
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("daily_report") && "Advertising=3" in it.msg })
        assertTrue("com.example.reader" in backend.requests.first { it.path == "BlockedAppRequest" }.body)
        val dataSent = backend.requests.first { it.path == "DataSent" }.body
        assertTrue("news.com" in dataSent && "com.example.yesterday" in dataSent && "com.example.old" !in dataSent)

        // Stopped by the user, on a new day: the day rolls over and the reminder shows.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        db().setSetting("DaySwitchDay", "${today % 28 + 1}")
        prefs().edit().putBoolean("Running", false).commit()
        watchdog.operation!!.send()
        waitFor { notifications().getNotification(2) != null }
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.brivoria.IAP" })
        assertEquals("$today", db().getSetting("DaySwitchDay"))
        assertEquals("true", prefs().getString("ClearSubscrptionCache", ""))
    }

    @Test
    fun afterBootTheWatchdogIsScheduledAndTheServiceComesBackOnlyWithConsent() {
        prefs().edit().putBoolean("Running", true).commit()
        ShadowVpnService.setPrepareResult(null)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { startedService == LocalVPNService::class.java.name }
        assertTrue(alarms.scheduledAlarms.any { it.interval == MelneRioSdk.restartCheckTime })

        shadowOf(app).clearStartedServices()
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { notifications().getNotification(2) != null }
        assertFalse(prefs().getBoolean("Running", true))
        assertNull(startedService)
    }

    @Test
    fun aShutdownWhileTheVpnRunsLeavesItsMarker() {
        startVpnService()
        assertEquals(setOf("android.intent.action.ACTION_SHUTDOWN", "android.intent.action.QUICKBOOT_POWEROFF"),
            shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is ShutdownReceiver }.map { it.intentFilter.getAction(0) }.toSet())
        app.sendBroadcast(Intent("android.intent.action.QUICKBOOT_POWEROFF"))
        idle()
        assertTrue(prefs().getBoolean("ShutdownKilledService", false))
        assertFalse(prefs().getBoolean("ReportedDeadService", true))
    }

    @Test
    fun theWarnNotificationsButtonStopsNotificationsForItsDomain() {
        NotificationBuilder.showWarnNotification(app, "login.scam.com")
        idle()
        val warn = notifications().getNotification(3)
        assertEquals("login.scam.com", shadowOf(warn.contentIntent).savedIntent.getStringExtra("DOMAIN"))
        warn.actions.single().actionIntent.send()
        idle()
        assertEquals(listOf(listOf("login.scam.com")), sql("select host from dontshowdomains"))
        assertNull(notifications().getNotification(3))

        NotificationBuilder.showWarnNotification(app, "login.scam.com")
        idle()
        assertNull(notifications().getNotification(3))
    }

    @Test
    fun theFirstFilterLoadShowsTheFirstRunNotification() {
        // The translations are read through this test's application, not one that an earlier test's thread may still hold.
        com.melnerio.stmutils.util.Translations.getInstance(app)
        app.getSharedPreferences("translations", 0).edit().putString("first_start_title_nosub", "%1\$s connections went unchecked").commit()
        db().writableDatabase.execSQL("insert into notBlockEvents (eventTime, tldhost, appName, events) values " +
            "(datetime('now', 'localtime'), 'tracker.com', 'com.example.reader', 4)")
        LocalVPNService.setIsSubscribed(false)
        HostBlocker.reloadRunning = false
        val blocker = BloomFilterHostBlocker()
        ReflectionHelpers.setField(blocker, "waitDelay", 0)
        BlockerManager.getInstance(app).initBlocker(blocker)

        // A domain warning shares the notification id, so the wait is for the first-run one.
        waitFor { notifications().getNotification(3)?.let { shadowOf(it.contentIntent).savedIntent.hasExtra("FIRSTRUN") } == true }
        val first = notifications().getNotification(3)
        assertEquals("4 connections went unchecked", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("NOSUBBLOCKS|4", shadowOf(first.contentIntent).savedIntent.getStringExtra("FIRSTRUN"))
        assertEquals("true", db().getSetting("NotifyTimer"))
    }

    @Test
    fun theVpnStartsSubscriptionCheckFollowsTheStoreAndKeepsTheSubscriptionWithoutBilling() {
        db().setSubscribed(true)
        val service = startVpnService()
        waitFor { db().getSetting("Subscribed") == "false" }
        assertFalse(LocalVPNService.isIsSubscribed())

        W6.e_2.setupCode = 3
        startVpnService("server-2", service)
        waitFor { db().isSubscribed }
        assertTrue(LocalVPNService.isIsSubscribed())
    }

    @Test
    fun theDataUsageOfTheTcpHandlerIsUploaded() {
        val service = Robolectric.buildService(LocalVPNService::class.java).create().get()
        val handler = TcpHandler(ArrayBlockingQueue(1), ArrayBlockingQueue(1), service, null)
        val sender = Class.forName("com.melnerio.vpn.bio.DataValuesSender").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(handler, 1500L, 3000L) as Thread
        sender.run()
        val usage = ObjectMapper().readTree(backend.requests.single { it.path == "DataSent/SubmitBytesSent" }.body)
        assertEquals(listOf(1500L, 3000L), listOf(usage["dataSent"].asLong(), usage["dataReceived"].asLong()))
        assertEquals(UserIdentity.getOrCreateUserId(app), usage["userId"].asText())
    }

    @Test
    fun sharedTrafficIsSampledAndItsDomainsUploadedInBatchesOfTen() {
        AppLogger.setShareData(true)
        for (i in 1..10) {
            AddressCache.getInstance().setAddress("203.0.113.$i", "cdn.shop$i.com", 1)
            db().saveEntry("10.0.0.2", "203.0.113.$i", false, 0, false, "com.example.reader", 0, true)
        }
        waitFor { backend.requests.any { it.path == "DomainRequest" } }
        val sent = ObjectMapper().readTree(backend.requests.single { it.path == "DomainRequest" }.body)
        assertEquals((1..10).map { "shop$it.com" }, sent.map { it["domain"].asText() })
    }

    @Test
    fun theShieldsUpTimerFoldsTheLastRunInAndOnlyOneRunsPerService() {
        db().setSetting("CurrentElapsed", "120")
        db().setSetting("ShieldsUp", "300")
        val service = startVpnService()
        waitFor { db().getSetting("ShieldsUp") == "420" }
        startVpnService("server-2", service)
        waitFor {
            Thread.getAllStackTraces().keys.count {
                it.javaClass.simpleName == "ShieldsUpTimer" && it.isAlive && ReflectionHelpers.getField<Any>(it, "context") === service.get()
            } == 1
        }
        assertEquals("420", db().getSetting("ShieldsUp"))
    }

    @Test
    fun theServiceTellsItsStateOverTheStatusSocket() {
        val heard = Heard()
        VpnStateNotifier.getInstance().addListener(heard)
        VpnStateNotifier.getInstance().setCompanionAppEnabled(true)
        try {
            awaitStatusSocket()
            prefs().edit().putBoolean("Use-Socket-For-Status", true).commit()
            val service = startVpnService().get()
            app.sendBroadcast(Intent(app, PauseBroadcast::class.java))
            waitFor { heard.events.any { it.startsWith("paused") } }
            assertEquals("paused ${LocalVPNService.getUntilString()}", heard.events.single { it.startsWith("paused") })
            // A second pause stops the first one's timer.
            fun pauseThread() = ReflectionHelpers.getField<Thread?>(BlockerManager.getCurrentBlocker(), "pauseThread")
            val first = pauseThread()!!
            app.sendBroadcast(Intent(app, PauseBroadcast::class.java))
            waitFor { pauseThread() !== first && !first.isAlive }
            service.resumeProtection(true)
            waitFor { "unpaused" in heard.events }
        } finally {
            VpnStateNotifier.getInstance().setCompanionAppEnabled(false)
            VpnStateNotifier.getInstance().unregisterListener(heard, false)
        }
    }

    @Test
    fun inCompanionModeTheSdkCallsTheCompanionAppsProvider() {
        Robolectric.setupContentProvider(CompanionProvider::class.java, "com.evnerio.blokkvpnapp.contentprovider.VpnContentProvider")
        CompanionProvider.calls.clear()
        CompanionProvider.answers["getSetting"] = "\"https://dns.example/dns-query\""
        val sdk = MelneRioSdk(app, "1.0")
        sdk.setCompanionAppEnabled(true)

        assertEquals("https://dns.example/dns-query", sdk.getSettingOrRemote("Dns1", false, true))
        sdk.refreshBlockedHosts()
        sdk.stopVpn()
        sdk.reloadAppWhitelist()
        val calls = CompanionProvider.calls
        assertEquals(listOf("TrafficDatabase.getSetting", "api.refreshBlocked", "api.stopVpn", "api.reloadAppWhitelist"),
            calls.map { "${it.getQueryParameter("command")}.${it.getQueryParameter("method")}" })
        assertEquals("[\"\\\"Dns1\\\"\",\"false\"]", calls[0].getQueryParameter("params"))
        assertEquals("[\"java.lang.String\",\"java.lang.Boolean\"]", calls[0].getQueryParameter("classes"))
    }

    @Test
    fun aPushFromCountlyIsShownAndANewTokenIsHandedOn() {
        fun deliver(intent: Intent) = Robolectric.buildService(BlokkFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
        deliver(Intent(FirebaseMessagingService.MESSAGING_EVENT).putExtra("c.i", "m1").putExtra("title", "Weekly report")
            .putExtra("message", "12 trackers blocked"))
        deliver(Intent(FirebaseMessagingService.MESSAGING_EVENT).putExtra("note", "not from Countly"))
        val shown = notifications().allNotifications.single()
        assertEquals("Weekly report", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("12 trackers blocked", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(R.drawable.ic_notif, shown.smallIcon.resId)

        deliver(Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "fcm-token-1"))
        assertEquals("fcm-token-1", k_2.token)
        assertEquals(r_2.b_2.FCM, k_2.provider)
    }
}
