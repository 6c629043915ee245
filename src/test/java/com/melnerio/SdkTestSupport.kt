package com.melnerio

import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.brivoria.callblocking.rows
import com.brivoria.callblocking.waitFor
import com.melnerio.api.BlockerInfo
import com.melnerio.api.BlockerType
import com.melnerio.api.listener.VPNListener
import com.melnerio.api.data.blockers.BlockerManager
import com.melnerio.data.DataManager
import com.melnerio.data.DatabaseManager
import com.melnerio.stmutils.util.Translations
import com.melnerio.util.SubscriptionChecker
import com.melnerio.vpn.LocalVPNService
import internal.support.JsonMapper
import java.net.Socket
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers

val app: Application get() = RuntimeEnvironment.getApplication()

fun prefs() = app.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE)

fun db() = DatabaseManager.getInstance(app)

fun sql(sql: String, vararg args: String) = rows(db().readableDatabase, sql, *args)

fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java))

/** Drops the SDK's singletons that the previous test's application left. */
fun freshSdk() {
    for ((type, field) in listOf(DatabaseManager::class.java to "instance", Translations::class.java to "instance",
        com.melnerio.util.Translations::class.java to "instance", BlockerManager::class.java to "instance",
        DataManager::class.java to "instance", SubscriptionChecker::class.java to "instance")) {
        ReflectionHelpers.setStaticField(type, field, null)
    }
    ReflectionHelpers.setStaticField(LocalVPNService::class.java, "running", false)
}

/** The services the tests started, destroyed after each test so that no timer thread outlives it. */
val startedServices = mutableListOf<ServiceController<LocalVPNService>>()

/**
 * Starts (or starts again) the VPN service with an OpenVPN server selected, which needs no tun, and
 * waits until its startup thread has set it up.
 */
fun startVpnService(server: String = "server-1", service: ServiceController<LocalVPNService>? = null): ServiceController<LocalVPNService> {
    prefs().edit().putString("Block-Config", JsonMapper().toJson(BlockerInfo(BlockerType.OpenVpn, null))).commit()
    db().setSetting("VPNConfigSelection", server)
    val starts = sql("select count(*) from startStopLog where running=1")[0][0]!!.toInt()
    val controller = service ?: Robolectric.buildService(LocalVPNService::class.java).create().also { startedServices += it }
    controller.startCommand(0, starts + 1)
    waitFor { sql("select count(*) from startStopLog where running=1")[0][0]!!.toInt() > starts }
    return controller
}

/** The VPN state events a listener hears, by name. */
class Heard : VPNListener {
    val events = java.util.concurrent.CopyOnWriteArrayList<String>()
    override fun vpnStarting() { events += "starting" }
    override fun vpnStarted() { events += "started" }
    override fun vpnPaused(message: String) { events += "paused $message" }
    override fun vpnUnPaused() { events += "unpaused" }
    override fun vpnStop60(message: String) { events += "stopped60 $message" }
    override fun vpnStopped() { events += "stopped" }
}

/** Waits until the status socket's listener takes connections on localhost 8762. */
fun awaitStatusSocket() = waitFor { runCatching { Socket("localhost", 8762).close() }.isSuccess }

/** The companion app's content provider: records each call and answers from [answers] by method. */
class CompanionProvider : ContentProvider() {
    companion object {
        val calls = mutableListOf<Uri>()
        val answers = mutableMapOf<String, String>()
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        calls += uri
        return MatrixCursor(arrayOf("result")).apply { addRow(arrayOf(answers[uri.getQueryParameter("method")])) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}
