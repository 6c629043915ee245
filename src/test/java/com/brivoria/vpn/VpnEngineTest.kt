package com.brivoria.vpn

import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import com.brivoria.callblocking.waitFor
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.melnerio.api.broadcast.RestartBroadcast
import com.melnerio.api.data.blockers.BlockerManager
import com.melnerio.stmutils.domain.blockers.BlockLevel
import com.melnerio.vpn.LocalVPNService
import com.melnerio.vpn.protocol.tcpip.IpUtil
import com.melnerio.vpn.protocol.tcpip.Packet
import com.melnerio.vpn.util.address.AddressCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class VpnEngineTest {
    private lateinit var engine: Engine
    private val reader = 10100
    private val game = 10101

    @Before
    fun setUp() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for ((uid, pkg) in listOf(reader to "com.example.reader", game to "com.example.game", 10102 to "com.whatsapp", 10103 to "com.example.mail")) {
            pm.installPackage(PackageInfo().apply { packageName = pkg })
            pm.setPackagesForUid(uid, pkg)
        }
        engine = Engine(mapOf("ads.doubleclick.net" to listOf("151.101.1.1"), "news.example" to listOf("93.184.216.34"),
            "shop.example" to listOf("77.88.8.8"), "www.news.example" to listOf("93.184.216.35", "93.184.216.36"), "testsafebrowsing.appspot.com" to listOf("1.0.0.1")))
    }

    @After
    fun tearDown() = engine.close()

    @Test
    fun startAsksConsentRunsInTheForegroundAndFiltersDnsThroughTheTun() {
        engine.db.addWhitelistedApp("com.example.mail")
        val service = engine.start()
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Revoke_VpnService_app", shadowOf(service).lastForegroundNotification.channelId)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE, service.foregroundServiceType)
        with(engine.tun.config) {
            assertEquals(listOf("10.0.0.2", "fd00:1234:5678::1").map { InetAddress.getByName(it) to 32 }, addresses.map { it.address to it.prefixLength })
            assertEquals(listOf("0.0.0.0", "::").map { InetAddress.getByName(it) to 0 }, routes.map { it.destination.address to it.destination.prefixLength })
            assertEquals(listOf("8.8.8.8"), dnsServers)
            assertEquals(65535, mtu)
            assertTrue(disallowedApplications.containsAll(listOf("com.brivoria", "com.whatsapp", "com.example.mail")))
        }
        assertTrue(LocalVPNService.isRunning())

        assertEquals(listOf("0.0.0.0"), engine.addresses("ads.doubleclick.net", reader))
        assertEquals(listOf("93.184.216.34"), engine.addresses("news.example", reader))
        waitFor { engine.rows("select host, appName, blockName from blockEvents").contains(listOf("ads.doubleclick.net", "com.example.reader", "Advertising")) }
        waitFor { engine.rows("select host, address from traffic").contains(listOf("news.example", "93.184.216.34")) }
        assertEquals(listOf("ads.doubleclick.net", "news.example"), engine.dns.asked)

        // The user's rules, as the app sets them while the VPN runs.
        engine.sdk.addBlockEntry("news.example", "com.example.game", "com.example.game")
        assertEquals(listOf("0.0.0.0"), engine.addresses("news.example", game))
        assertEquals(listOf("93.184.216.34"), engine.addresses("news.example", reader))
        assertEquals(listOf("0.0.0.0", "0.0.0.0"), engine.addresses("www.news.example", game))
        assertEquals(listOf("93.184.216.35", "93.184.216.36"), engine.addresses("www.news.example", reader))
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

    @Test
    fun aDnsServerThatNeverAnswersGivesWayToTheNext() {
        ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).use { silent ->
            engine.db.setSetting("Dns1", "http://127.0.0.1:${silent.localPort}/dns-query")
            engine.db.setSetting("Dns2", engine.dns.url)
            engine.start()
            assertEquals(listOf("93.184.216.34"), engine.addresses("news.example", reader, 15000))
        }
    }

    @Test
    fun tcpConnectionsAreRelayedThroughProtectedSocketsOrReset() {
        engine.start()
        val tun = engine.tun
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        thread { server.accept().use { it.getOutputStream().write("pong ${it.getInputStream().bufferedReader().readLine()}\n".toByteArray()) } }
        Tun.owners[50000] = reader
        fun segment(flags: Int, seq: Long, ack: Long, data: String = "") =
            tun.send(ip4("10.0.0.2", "127.0.0.1", 6, tcp(50000, server.localPort, flags, seq, ack, data.toByteArray())))

        tun.send(byteArrayOf(0x45, 0, 0, 40, 0, 0))
        segment(SYN, 1000, 0)
        val synAck = Reply(tun.receive()!!)
        assertEquals(listOf(SYN or ACK, 1001L), listOf(synAck.flags, synAck.ack))
        segment(PSH or ACK, 1001, synAck.seq + 1, "ping\n")
        val replies = mutableListOf<Reply>()
        while (replies.none { it.flags and FIN != 0 }) replies += Reply(tun.receive() ?: error("no FIN"))
        assertEquals("pong ping\n", replies.joinToString("") { String(it.tcpPayload) })
        assertTrue(replies.all { it.ack == 1006L })
        segment(FIN or ACK, 1006, replies.last().seq + 1)
        assertEquals(listOf(ACK, 1007L), Reply(tun.receive()!!).let { listOf(it.flags, it.ack) })

        assertEquals(listOf("0.0.0.0"), engine.addresses("ads.doubleclick.net", reader))
        Tun.owners[50001] = reader
        tun.send(ip4("10.0.0.2", "151.101.1.1", 6, tcp(50001, 443, SYN, 7, 0)))
        assertEquals(listOf(RST or ACK, 8L), Reply(tun.receive()!!).let { listOf(it.flags, it.ack) })
        waitFor { engine.rows("select address, appName, blockName from blockEvents where host='ads.doubleclick.net'") == listOf(listOf("151.101.1.1", "com.example.reader", "Advertising")) }
    }

    @Test
    fun stopVpnRevokeAndDestroyEndTheEngine() {
        val app = engine.app
        val prefs = app.getSharedPreferences("vnp-preferences", 0)
        fun restarts() = shadowOf(app).broadcastIntents.count { it.component?.className == RestartBroadcast::class.java.name }

        val first = engine.start()
        engine.sdk.stopVpn()
        waitFor { !LocalVPNService.isRunning() && engine.tun.closed && "VpnStopped" in engine.events }
        assertFalse(prefs.getBoolean("Running", true))
        assertTrue(shadowOf(first).isStoppedBySelf && shadowOf(first).isForegroundStopped)
        engine.destroy()
        assertEquals(1, restarts())
        waitFor { engine.engineThreads().isEmpty() }
        assertEquals(listOf("1", "0"), engine.rows("select running from startStopLog order by rowid").flatten())

        engine.start().onRevoke()
        waitFor { !LocalVPNService.isRunning() && engine.tun.closed }
        engine.destroy()
        waitFor { engine.engineThreads().isEmpty() }

        // Destroyed without being asked to stop: it is still meant to run, and asks to be started again.
        engine.start()
        engine.destroy()
        assertTrue(prefs.getBoolean("Running", false))
        assertEquals(3, restarts())
    }

    @Test
    fun pauseStopForAWhileAndResumeWhenThePauseRunsOut() {
        val service = engine.start()
        // While stopped no list applies: the app turns them off for that level.
        engine.sdk.setBlockersFromList(ArrayList(listOf("Advertising", "Tracking", "NoLog", "Scam Domains").map { mapOf<String, Any>("name" to it, "enabled" to false) }), BlockLevel.NONE)
        waitFor { engine.filtersLoaded() }
        val pauseButton = shadowOf(service).lastForegroundNotification.actions[1].actionIntent
        fun shown(): String? = shadowOf(engine.app.getSystemService(NotificationManager::class.java)).getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        fun blocked(host: String, listed: Boolean) = assertEquals(host, listed, engine.addresses(host, reader) == listOf("0.0.0.0"))
        blocked("ads.doubleclick.net", true)
        blocked("testsafebrowsing.appspot.com", true)

        engine.sdk.pauseVpn(0)
        assertTrue(LocalVPNService.isStopped60() && "VpnStopped60" in engine.events)
        waitFor { shown() == LocalVPNService.getUntilString() }
        blocked("ads.doubleclick.net", false)
        blocked("testsafebrowsing.appspot.com", false)

        engine.sdk.extendVpnPause(0)
        assertTrue(LocalVPNService.isPaused() && "VpnPaused" in engine.events)
        blocked("ads.doubleclick.net", false)
        blocked("testsafebrowsing.appspot.com", true)

        waitLong { "VpnUnPaused" in engine.events && engine.threads("PauseThread").isEmpty() }
        assertFalse(LocalVPNService.isPaused() || LocalVPNService.isStopped60())
        assertEquals("", shown())
        blocked("ads.doubleclick.net", true)

        DeviceEventManagerModule.sent.clear()
        pauseButton.send()
        waitFor { engine.events == listOf("VpnPaused") }
    }

    @Test
    fun theFilteringDecisionFollowsTheRules() {
        engine.start()
        val blocker = BlockerManager.getCurrentBlocker()!!
        val cache = AddressCache.getInstance()
        fun decide(ip: String, app: String = "com.example.reader", allow: Boolean = false) =
            blocker.filterRequest(InetAddress.getByName(ip).address, app, allow).let { "${it.response} ${it.hostName} ${it.blockList}" }
        cache.setAddress("151.101.1.1", "ads.doubleclick.net", 1)
        assertEquals("BLOCK ads.doubleclick.net Advertising", decide("151.101.1.1"))
        assertEquals("NONE ads.doubleclick.net null", decide("151.101.1.1", "net.doubleclick.ads"))

        engine.db.addExcludeHostForApp("ads.doubleclick.net", "com.example.reader")
        blocker.loadUserRules()
        assertEquals("NONE ads.doubleclick.net null", decide("151.101.1.1"))
        assertEquals("BLOCK ads.doubleclick.net Advertising", decide("151.101.1.1", "com.example.game"))

        blocker.blockHost("ads.doubleclick.net")
        assertEquals("NONE ads.doubleclick.net null", decide("151.101.1.1", "com.example.game"))
        ReflectionHelpers.getField<List<Any>>(blocker, "tempExcludeHosts").forEach { ReflectionHelpers.setField(it, "unblockDate", 0L) }
        assertEquals("BLOCK ads.doubleclick.net Advertising", decide("151.101.1.1", "com.example.game"))

        cache.setAddress("8.8.4.4", "dns.google", 1)
        assertEquals("BLOCK dns.google null", decide("8.8.4.4"))
        blocker.allowHost("RU")
        assertEquals("COUNTRY 77.88.8.8 null", decide("77.88.8.8"))
        blocker.removeHostRule("RU")
        assertEquals("NONE  null", decide("77.88.8.8"))

        engine.db.setSetting("BlockIpAddresses", "true")
        blocker.loadSettings(true)
        assertEquals("BLOCK  Ip Block", decide("203.0.113.9"))
        assertTrue(blocker.filterRequest(InetAddress.getByName("203.0.113.9").address, "com.example.reader", false).isIpBlock)
        assertEquals("NONE  null", decide("203.0.113.9", allow = true))
        engine.db.addExcludeHostForApp("203.0.113.9", "com.example.reader")
        blocker.loadUserRules()
        assertEquals("NONE 203.0.113.9 null", decide("203.0.113.9"))

        cache.setAddress("185.199.108.1", "xn--80ak6aa92e.com", 1)
        for (subscribed in listOf("true", "false")) {
            engine.db.setSubscribed(subscribed == "true")
            blocker.loadSettings(true)
            assertEquals(if (subscribed == "true") "BLOCK xn--80ak6aa92e.com null" else "NONE xn--80ak6aa92e.com null", decide("185.199.108.1"))
        }
    }

    @Test
    fun malformedPacketsAreNeitherUdpNorTcpAndIpv6IsReadAndWritten() {
        fun parse(bytes: ByteArray) = Packet(ByteBuffer.wrap(bytes))
        val query = ip4("10.0.0.2", "8.8.8.8", 17, udp(4000, 53, byteArrayOf(1, 2, 3)))
        assertTrue(parse(query).isUDP)
        assertEquals(3, parse(query + ByteArray(5)).backingBuffer.remaining())
        for (bad in listOf(ByteArray(0), query.copyOf(10), query.copyOf(24), query.clone().also { it[0] = 0x44 },
            query.clone().also { it[0] = 0x75 }, ip4("10.0.0.2", "8.8.8.8", 17, ByteArray(4)),
            ip4("10.0.0.2", "8.8.8.8", 17, udp(4000, 53, ByteArray(0)).also { it[5] = 20 }),
            ip4("10.0.0.2", "1.0.0.1", 6, ByteArray(12)), ip4("10.0.0.2", "1.0.0.1", 6, tcp(4000, 80, SYN, 1, 0).also { it[12] = 0xF0.toByte() }),
            ip6("fd00:1234:5678::1", "2001:db8::1", 17, ByteArray(6)))) {
            val packet = parse(bad)
            assertFalse(bad.size.toString(), packet.isUDP || packet.isTCP)
        }

        val question = parse(ip6("fd00:1234:5678::1", "2001:db8::53", 17, udp(4000, 53, byteArrayOf(9))))
        assertTrue(question.isUDP && question.isIPv6)
        assertEquals(listOf(4000, 53, 1), listOf(question.udpHeader.sourcePort, question.udpHeader.destinationPort, question.backingBuffer.remaining()))
        val device = InetSocketAddress(question.getVHeader().sourceAddress, 4000)
        val server = InetSocketAddress(question.getVHeader().destinationAddress, 53)
        val answer = IpUtil.buildUdpPacket(server, device, 1)
        val buffer = ByteBuffer.allocate(100).position(answer.ipHeaderSize() + 8).put(byteArrayOf(7, 7))
        answer.updateUDPBuffer(buffer, 2)
        val written = buffer.array().copyOf(buffer.position())
        assertTrue(ip6ChecksumHolds(written))
        val back = parse(written)
        assertEquals(listOf(server.address, device.address, 2), listOf(back.getVHeader().sourceAddress, back.getVHeader().destinationAddress, back.backingBuffer.remaining()))

        val segment = IpUtil.buildTcpPacket(server, device, (SYN or ACK).toByte(), 11, 500, 2)
        val tcpBuffer = ByteBuffer.allocate(100).position(segment.ipHeaderSize() + 20)
        segment.updateTCPBuffer(tcpBuffer, (SYN or ACK).toByte(), 500, 11, 0)
        val synAck = tcpBuffer.array().copyOf(tcpBuffer.position())
        assertTrue(ip6ChecksumHolds(synAck))
        with(parse(synAck).tcpHeader) { assertEquals(listOf(53, 4000, 500L, 11L, true), listOf(sourcePort, destinationPort, sequenceNumber, acknowledgementNumber, isSYN && isACK)) }
    }

    private companion object {
        const val FIN = 1
        const val SYN = 2
        const val RST = 4
        const val PSH = 8
        const val ACK = 16
    }
}
