package com.melnerio.pradeomodule

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.jalvalix.rasp.TestKeyStore
import com.jalvalix.rasp.apk
import com.jalvalix.rasp.untar
import com.brivoria.callblocking.freshDatabases
import com.melnerio.api.JalvalixBridge
import com.melnerio.data.DatabaseManager
import com.melnerio.stmutils.interfaces.AppEventInterface
import com.melnerio.vpn.logging.AppLogger
import com.melnerio.stmutils.interfaces.StorageInterface
import java.lang.reflect.Proxy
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
import org.robolectric.shadows.ShadowLog
import servers.SecuritySignInServer

/** The app's storage as far as the worker uses it: its settings, the known apps, and the reports it is given. */
class TestStorage(private val known: Set<String>) {
    val reports = mutableListOf<List<Any?>>()
    val storage = Proxy.newProxyInstance(StorageInterface::class.java.classLoader, arrayOf(StorageInterface::class.java)) { _, method, args ->
        when (method.name) {
            "getSetting" -> mapOf("JalvalixAccessKey" to "access", "JalvalixSecretKey" to "secret")[args[0]]
            "isJalvalixAppPresent" -> args[0] in known
            "addAppReport" -> synchronized(reports) { reports.add(args.toList()) }.let { null }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as StorageInterface
}

@RunWith(RobolectricTestRunner::class)
class JalvalixInstanceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: SecuritySignInServer

    @Before
    fun setUp() {
        TestKeyStore.install()
        JalvalixBridge::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        server = SecuritySignInServer()
        System.setProperty("jalvalix.url", server.url)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("jalvalix.url")
    }

    /** Builds the worker as the VPN SDK does, by reflection. */
    private fun worker(context: Context, storage: StorageInterface, events: AppEventInterface): Any =
        Class.forName("com.melnerio.pradeomodule.JalvalixInstance")
            .getConstructor(Context::class.java, StorageInterface::class.java, AppEventInterface::class.java)
            .newInstance(context, storage, events)

    /** The event sink that the VPN SDK hands the worker. */
    private fun appEvents() = Class.forName("com.melnerio.api.AppEventBridge").getDeclaredConstructor()
        .apply { isAccessible = true }.newInstance() as AppEventInterface

    private fun Any.run(name: String): Any? = javaClass.getMethod(name).invoke(this)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(condition())
    }

    @Test
    fun startMonitorsTheDeviceIntoTheDatabaseAndMakesNoDnsRuleOfAReading() {
        freshDatabases(app)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 0)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val worker = worker(activity, TestStorage(emptySet()).storage, appEvents()) as JalvalixInstance
        worker.run("start")
        val readings = setOf("DEVELOPER_MODE", "DEBUG_MODE", "VPN")
        waitFor { worker.rasp.database.getAllEvents().map { it.name }.containsAll(readings) }
        Thread.sleep(1500)
        worker.run("stop")

        assertTrue(worker.rasp.database.getAllEvents().any { it.name == "DEVELOPER_MODE" && it.status })
        val rules = DatabaseManager.getInstance(app).userBlockAllowListCounts
        assertEquals(0 to 0, rules.totalBlocks to rules.totalAllows)
        val recorded = worker.rasp.database.getAllEvents().map { it.name }.toSet()
        // Unlicensed: the licensed collection (RSSI, RAM, root, ...) is not started.
        assertFalse(worker.rasp.license.isCore())
        assertTrue(recorded.none { it in setOf("RSSI", "USED_RAM", "ROOT", "BLUETOOTH", "OVERLAY") })
    }

    @Test
    fun theVpnSdkBridgeScansTheAppsItsStoreDoesNotKnow() {
        freshDatabases(app)
        val db = DatabaseManager.getInstance(app)
        db.setSetting("JalvalixAccessKey", "access")
        db.setSetting("JalvalixSecretKey", "secret")
        db.addAppReport("org.example.known", "Known", 0, "", "2026-01-01", null, ArrayList())
        for ((name, file) in listOf("org.example.notes" to apk(app.cacheDir, "notes.apk"), "org.example.known" to apk(app.cacheDir, "known.apk"))) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name; versionCode = 3; versionName = "3.0"
                applicationInfo = ApplicationInfo().apply { packageName = name; publicSourceDir = file.path; nonLocalizedLabel = name }
            })
        }
        val bridge = JalvalixBridge.getInstance(app, AppLogger.getInstance())
        bridge.invokeJalvalix("scanApps")
        waitFor { bridge.invokeJalvalix("appScanRunning") == false && "org.example.notes" in db.getAppReports(false) }

        val reports = db.getAppReports(false) as Map<String, Map<String, String>>
        assertEquals("Known", reports.getValue("org.example.known")["name"])
        assertEquals("org.example.notes", reports.getValue("org.example.notes")["name"])
        assertTrue(server.uploads.any { untar(it).keys == setOf("AndroidManifest.xml", "resources.arsc", "classes.dex", "classes2.dex") })
        assertTrue(server.requests.filter { it.second == "/upload" }.all { it.third!!.startsWith("Bearer ") })
        // No verdict came from the server: no scanned app counts as suspect.
        assertEquals(0, db.appScanNumbers.suspectApps)
    }

    @Test
    fun aScanWithNoKeysStoredEndsInItsOwnFailurePath() {
        freshDatabases(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"; versionCode = 3; versionName = "3.0"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.notes"; publicSourceDir = apk(app.cacheDir, "notes.apk").path }
        })
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
        try {
            val bridge = JalvalixBridge.getInstance(app, AppLogger.getInstance())
            bridge.invokeJalvalix("scanApps")
            waitFor { bridge.invokeJalvalix("appScanRunning") == false }
            Thread.sleep(500)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }

        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(server.requests.any { it.second == "/token" } && server.uploads.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("JalvalixInstance").any { it.msg.startsWith("app scan failed: retrofit2.HttpException: HTTP 401") })
    }
}
