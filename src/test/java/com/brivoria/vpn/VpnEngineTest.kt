package com.brivoria.vpn

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import com.brivoria.callblocking.waitFor
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnEngineTest {
    private lateinit var engine: Engine
    private val reader = 10100
    private val game = 10101

    @Before
    fun setUp() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for ((uid, pkg) in listOf(reader to "com.example.reader", game to "com.example.game", 10102 to "com.whatsapp")) {
            pm.installPackage(PackageInfo().apply { packageName = pkg })
            pm.setPackagesForUid(uid, pkg)
        }
        engine = Engine(mapOf("ads.doubleclick.net" to listOf("151.101.1.1"), "news.example" to listOf("93.184.216.34"),
            "shop.example" to listOf("77.88.8.8"), "testsafebrowsing.appspot.com" to listOf("1.0.0.1")))
    }

    @After
    fun tearDown() = engine.close()

    @Test
    fun startAsksConsentRunsInTheForegroundAndFiltersDnsThroughTheTun() {
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        var consented = false
        engine.sdk.startVpn(null) { consented = true }
        assertEquals(15, shadowOf(engine.activity).nextStartedActivityForResult.requestCode)
        ShadowVpnService.setPrepareResult(null)
        assertTrue(engine.sdk.continueVpnStart(15, Activity.RESULT_OK) && consented)

        val service = engine.startService()
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Revoke_VpnService_app", shadowOf(service).lastForegroundNotification.channelId)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE, service.foregroundServiceType)
        with(engine.tun.config) {
            assertEquals(listOf("10.0.0.2", "fd00:1234:5678::1").map { InetAddress.getByName(it) to 32 }, addresses.map { it.address to it.prefixLength })
            assertEquals(listOf("0.0.0.0", "::").map { InetAddress.getByName(it) to 0 }, routes.map { it.destination.address to it.destination.prefixLength })
            assertEquals(listOf("8.8.8.8"), dnsServers)
            assertEquals(65535, mtu)
            assertTrue(disallowedApplications.containsAll(listOf("com.brivoria", "com.whatsapp")))
        }
        assertTrue(com.melnerio.vpn.LocalVPNService.isRunning())

        assertEquals(listOf("0.0.0.0"), engine.addresses("ads.doubleclick.net", reader))
        assertEquals(listOf("93.184.216.34"), engine.addresses("news.example", reader))
        waitFor { engine.rows("select host, appName, blockName from blockEvents").contains(listOf("ads.doubleclick.net", "com.example.reader", "Advertising")) }
        waitFor { engine.rows("select host, address from traffic").contains(listOf("news.example", "93.184.216.34")) }
        assertEquals(listOf("ads.doubleclick.net", "news.example"), engine.dns.asked)

        // The user's rules, as the app sets them while the VPN runs.
        engine.sdk.addBlockEntry("news.example", "com.example.game", "com.example.game")
        assertEquals(listOf("0.0.0.0"), engine.addresses("news.example", game))
        assertEquals(listOf("93.184.216.34"), engine.addresses("news.example", reader))
        engine.sdk.setExcludeHostEntry("ads.doubleclick.net", "com.example.reader")
        assertEquals(listOf("151.101.1.1"), engine.addresses("ads.doubleclick.net", reader))
        assertEquals(listOf("0.0.0.0"), engine.addresses("ads.doubleclick.net", game))
        engine.sdk.unblockHost("ads.doubleclick.net")
        assertEquals(listOf("151.101.1.1"), engine.addresses("ads.doubleclick.net", game))
        assertEquals(listOf("77.88.8.8"), engine.addresses("shop.example", reader))
        engine.sdk.addBlockedApp("RU")
        assertEquals(listOf("0.0.0.0"), engine.addresses("shop.example", reader))
        waitFor { engine.rows("select host, blockedByCountry from blockEvents where countryiso='RU'") == listOf(listOf("shop.example", "1")) }
        engine.sdk.removeCustomHost("RU")
        assertEquals(listOf("77.88.8.8"), engine.addresses("shop.example", reader))
    }
}
