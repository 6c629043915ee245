package com.melnerio.api

import android.app.AlarmManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.brivoria.MainActivity
import com.brivoria.callblocking.freshDatabases
import com.brivoria.callblocking.waitFor
import com.google.android.gms.internal.measurement.n0_2
import com.melnerio.api.data.HostEventLog
import com.melnerio.api.data.TypeBlockCount
import com.melnerio.data.DatabaseManager
import com.melnerio.stmutils.domain.AppBlockRecord
import com.melnerio.stmutils.domain.CountryStats
import com.melnerio.stmutils.domain.StatsPeriod
import com.melnerio.stmutils.domain.blockers.AppBlocker
import com.melnerio.stmutils.domain.blockers.BlockLevel
import com.melnerio.stmutils.domain.blockers.Blocker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.BackendServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MelneRioSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendServer
    private lateinit var sdk: MelneRioSdk
    private val db get() = DatabaseManager.getInstance(app)

    @Before
    fun startSdk() {
        freshDatabases(app)
        backend = BackendServer().start()
        System.setProperty("backend.url", backend.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = CountDownLatch(1)
        sdk = MelneRioSdk({ started.countDown() }, activity, BlockerInfo(), "user-1", "com.brivoria", false, "1.3.49")
        assertTrue(started.await(10, TimeUnit.SECONDS))
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    @Test
    fun constructionStoresTheConfigAndSchedulesTheWatchdog() {
        val prefs = app.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE)
        assertEquals("com.brivoria", prefs.getString("App-Package", null))
        assertTrue(prefs.getString("Block-Config", "")!!.startsWith("{"))
        assertEquals("1.3.49", DatabaseManager.appVersion)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(300000L, alarm.interval)
        assertTrue(com.melnerio.vpn.logging.AppLogger.getInstance().isCountlyLoggingOn)
    }

    @Test
    fun ruleEditsAreStoredAndTheSummaryUploaded() {
        sdk.addBlockEntry("ads.example", "Game", "com.example.game")
        sdk.setAppWhitelistEntry("cdn.example", "com.example.game")
        sdk.setExcludeHostEntry("api.example", "com.example.game")
        sdk.excludeHost("10.1.1.1")
        sdk.addBlockedApp("RU")
        sdk.addWhitelistedApp("com.example.bank")
        sdk.addCountryBlock("GB")
        sdk.setProtectionLevel(Level2.HIGH)

        assertEquals(listOf("ads.example"), sdk.getBlockedList("All User Blocks", true).map { (it as AppBlocker).host })
        assertEquals(listOf("cdn.example"), sdk.getBlockedList("All User Blocks", false).map { (it as AppBlocker).host })
        assertEquals(listOf("com.example.game"), sdk.excludeAppHosts.map { it.callName })
        assertEquals(listOf("10.1.1.1"), sdk.whitelistHosts)
        assertEquals(setOf("RU"), sdk.blockCountries)
        assertEquals(listOf("com.example.bank"), sdk.whitelistedApps)
        assertTrue(sdk.isCountryCallBlocked("GB"))
        assertEquals(Level2.HIGH, sdk.protectionLevel)
        sdk.setProtectionLevel(Level2.LOW)
        assertEquals(Level2.LOW, sdk.protectionLevel)

        val upload = backend.requests.last { it.path == "UserProfile/UpdateUserCustomDomains" }
        assertTrue(upload.body, upload.body.contains("ads.example") && upload.body.contains("cdn.example"))

        sdk.removeCustomHost("RU")
        sdk.updateBlockedItem("ads.example", "true")
        sdk.removeCountryBlock("GB")
        assertTrue(sdk.blockCountries.isEmpty())
        assertTrue(sdk.getBlockedList("All User Blocks", true).isEmpty())
        assertFalse(sdk.isCountryCallBlocked("GB"))
    }

    @Test
    fun statisticsCountWhatTheWritersStored() {
        db.saveBlocked("8.8.8.8", "com.example.game", false, false, "Advertising", false, true)
        db.saveBlocked("8.8.8.8", "com.example.game", false, false, "Advertising", false, true)
        db.saveBlocked("1.0.0.1", "com.example.game", false, false, "Tracking", true, true)
        waitFor { db.blockCount == 3 }
        db.refreshCounts()
        assertTrue(sdk.totalBlocked == 2 && sdk.notBlockedEventCounts == 1)

        assertEquals(listOf("Advertising" to 2), sdk.getHostsByFilter(StatsPeriod.Hours24, "").map { (it as TypeBlockCount).let { c -> c.typeName to c.blocks } })
        val countries = sdk.getTrafficForFilter(StatsPeriod.Days7).map { (it as CountryStats).let { c -> Triple(c.iso, c.allowed, c.blocked) } }
        assertEquals(listOf(Triple("US", 0, 2), Triple("AU", 1, 0)), countries)
        val events = sdk.getEventsPaged(0, 10, "com.example.game", false, "", StatsPeriod.Hours24, null, true)
        assertEquals(1, events.size)
        assertEquals(2, (events[0] as HostEventLog).events)
        assertEquals(1, sdk.getTrafficEventsPage(StatsPeriod.Hours24, false, "", false).size)
    }

    @Test
    fun queriesKeepToTheirPeriodAndPage() {
        val old = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date(System.currentTimeMillis() - 3 * 86400_000L))
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
        for ((time, host) in listOf(old to "old.example", now to "a.example", now to "b.example")) {
            DatabaseManager.getSettingsDatabase().execSQL(
                "insert into blockEvents (eventTime,address,host,tldhost,blockName,appName,web,events,countryiso,blockedByCountry) values (?,'8.8.8.8',?,?,'Advertising','com.app',0,1,'US',0)",
                arrayOf(time, host, host))
        }

        assertEquals(2, sdk.getBlockedHostsForFilter(StatsPeriod.Hours24).size)
        assertEquals(3, sdk.getBlockedHostsForFilter(StatsPeriod.Days7).size)
        val firstPage = sdk.getEventsPaged(0, 2, "com.app", false, "", StatsPeriod.Days7, null, true).map { (it as HostEventLog).host }
        val secondPage = sdk.getEventsPaged(2, 2, "com.app", false, "", StatsPeriod.Days7, null, true).map { (it as HostEventLog).host }
        assertEquals(2, firstPage.size)
        assertEquals(listOf("old.example"), secondPage)
    }

    @Test
    fun appActivityPagesFollowTheirCategoryAndSort() {
        db.saveBlockedHost("a.example", "com.zeta.app", false, false, "Advertising", false, true)
        db.saveBlockedHost("b.example", "com.zeta.app", false, false, "Advertising", false, true)
        db.saveBlockedHost("scam.example", "com.alpha.app", false, false, "Scam Domains", false, true)
        waitFor { db.blockCount == 3 }
        db.refreshCounts()

        fun page(category: String?, sort: String?) = sdk.getHostsPaged(0, 10, StatsPeriod.Days7, category, sort).map { (it as AppBlockRecord).packageName }
        assertEquals(listOf("com.zeta.app", "com.alpha.app"), page(null, null))
        assertEquals(listOf("com.alpha.app", "com.zeta.app"), page(null, "Name"))
        assertEquals(listOf("com.alpha.app"), page("Scams", "Name"))
    }

    @Test
    fun adTrackerListsSwitchOffAndOnAgain() {
        sdk.adTrackerSelectedIndex = 2
        assertEquals(2, sdk.adTrackerSelectedIndex)
        sdk.adTrackerSelectedIndex = 0
        assertEquals(0, sdk.adTrackerSelectedIndex)
        assertTrue(sdk.getBlockersByScope(BlockLevel.ALL, false).none { (it as Blocker).isEnabled })
        sdk.adTrackerSelectedIndex = 1
        assertEquals(1, sdk.adTrackerSelectedIndex)
        val lists = sdk.getBlockersByScope(BlockLevel.ALL, false)
        assertTrue(lists.isNotEmpty() && lists.all { (it as Blocker).isEnabled })
    }

    @Test
    fun settingsDefaultsAndDnsServers() {
        sdk.saveSetting("AggressiveMode", "true")
        assertEquals("true", sdk.getSetting("AggressiveMode"))
        assertEquals("false", sdk.getSettingOrDefault("UserDataShared", false))
        assertEquals(setOf("BlockIpAddresses", "BlockUtf8Hosts", "AggressiveMode", "UserDataShared"), sdk.getDefaultSettingsMap(true).keys)

        sdk.saveSetting("Dns1", "http://127.0.0.1:5353/dns-query")
        sdk.loadDnsSettings()
        assertEquals("http://127.0.0.1:5353/dns-query", MelneRioSdk.getDnsServer())
        assertTrue(MelneRioSdk.isDnsServerIsUrl())
    }

    @Test
    fun installedAppsGiveTheirLabelsAndIcons() {
        val info = ApplicationInfo().apply { packageName = "com.example.game"; name = "Game"; nonLocalizedLabel = "Game" }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game"; applicationInfo = info })
        shadowOf(app.packageManager).setApplicationIcon("com.example.game", ColorDrawable(Color.RED))

        assertEquals("Game", sdk.getAppNameForPackage("com.example.game"))
        val icon = android.util.Base64.decode(sdk.getAppLabel("com.example.game"), android.util.Base64.DEFAULT)
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(icon, 0, icon.size).getPixel(0, 0))
    }

    @Test
    fun eventsReachTheAnalyticsProviders() {
        n0_2.logged.clear()
        sdk.logEventForPackage("blocked_host", "ads.example", "com.example.game")
        sdk.logEventForPackage("blocked_host", "ads.example", null)
        val prefs = app.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("Running", true).commit()
        sdk.reportServiceCrash()
        sdk.reportServiceCrash()

        assertEquals(listOf("blocked_host", "blocked_host", "service_stopped_issue"), n0_2.logged.toList())
        assertEquals("true", sdk.getSetting("ServiceCrashed"))
        assertTrue(prefs.getBoolean("ReportedDeadService", false))
    }
}
