package com.brivoria.vpn

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import com.android.internal.net.VpnConfig
import com.brivoria.callblocking.rows
import com.brivoria.MainActivity
import com.brivoria.callblocking.waitFor
import com.brivoria.modules.RecordingPromise
import com.brivoria.modules.VpnData
import com.brivoria.modules.startedModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.melnerio.api.MelneRioSdk
import com.melnerio.api.data.blockers.BlockerManager
import com.melnerio.api.data.blockers.HostBlocker
import com.melnerio.data.DatabaseManager
import com.melnerio.vpn.LocalVPNService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers
import org.xbill.DNS.DClass
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import servers.BackendServer
import servers.DnsServer
import java.io.FileDescriptor
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The tun device: the descriptor that establish() hands the service is one end of a socket pair,
 * the test is the device at the other end, writing IP packets and reading the ones the VPN writes.
 */
class Tun(val config: VpnConfig) {
    private val device: SocketChannel
    private val serviceEnd: SocketChannel
    val descriptor: ParcelFileDescriptor
    private val received = LinkedBlockingQueue<ByteArray>()
    @Volatile var closed = false

    init {
        val path = Files.createTempDirectory("tun").resolve("tun")
        ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(path)).use { server ->
            device = SocketChannel.open(UnixDomainSocketAddress.of(path))
            serviceEnd = server.accept()
        }
        val fd = FileDescriptor()
        val number = serviceEnd.javaClass.getDeclaredField("fdVal").apply { isAccessible = true }.getInt(serviceEnd)
        FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }.setInt(fd, number)
        descriptor = ParcelFileDescriptor(fd)
        thread(isDaemon = true, name = "tun device") { readPackets() }
    }

    /** Splits what the VPN writes into IP packets by their length fields. */
    private fun readPackets() {
        val buffer = ByteBuffer.allocate(1 shl 20)
        try {
            while (device.read(buffer) >= 0) {
                buffer.flip()
                while (buffer.remaining() >= 6) {
                    val at = buffer.position()
                    val length = if (buffer.get(at).toInt() shr 4 and 0xF == 6) 40 + (buffer.getShort(at + 4).toInt() and 0xFFFF)
                    else buffer.getShort(at + 2).toInt() and 0xFFFF
                    if (buffer.remaining() < length) break
                    received.add(ByteArray(length).also { buffer.get(it) })
                }
                buffer.compact()
            }
        } catch (e: IOException) {
        }
        closed = true
    }

    /** The socket pair is a stream: a pause after each packet keeps it one read of the VPN's, as on a tun. */
    fun send(packet: ByteArray) {
        device.write(ByteBuffer.wrap(packet))
        Thread.sleep(30)
    }

    fun receive(timeoutMs: Long = 5000): ByteArray? = received.poll(timeoutMs, TimeUnit.MILLISECONDS)

    companion object {
        @Volatile var current: Tun? = null
        /** The app (uid) that owns each device port, as the system's connection table would say. */
        val owners = ConcurrentHashMap<Int, Int>()
    }
}

/**
 * VpnService.Builder.establish over the tun stand-in, keeping the configuration the service built;
 * numeric addresses are read as the JVM reads them and apps are looked up in the app's package
 * manager (the platform's parser and package service are not in it).
 */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    @RealObject private lateinit var builder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder.addAddress(InetAddress.getByName(address), prefixLength)

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder.addRoute(InetAddress.getByName(address), prefixLength)

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(InetAddress.getByName(address))

    /** An app that is not installed is refused, as the platform's package service would. */
    @Implementation
    protected fun verifyApp(packageName: String) {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        val config = ReflectionHelpers.getField<VpnConfig>(builder, "mConfig")
        config.addresses = ReflectionHelpers.getField(builder, "mAddresses")
        config.routes = ReflectionHelpers.getField(builder, "mRoutes")
        return Tun(config).also { Tun.current = it }.descriptor
    }
}

/** ConnectivityManager.getConnectionOwnerUid answered from the device's port table. */
@Implements(ConnectivityManager::class)
class ShadowConnectionOwner : ShadowConnectivityManager() {
    @Implementation
    fun getConnectionOwnerUid(protocol: Int, local: InetSocketAddress, remote: InetSocketAddress): Int = Tun.owners[local.port] ?: -1
}

/** As waitFor, for what takes longer: a pause runs out on a ten-second tick. */
fun waitLong(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The Internet checksum of a range. */
fun checksum(bytes: ByteArray, from: Int, length: Int): Int {
    var sum = 0
    for (i in from until from + length step 2) sum += (bytes[i].toInt() and 0xFF shl 8) + if (i + 1 < from + length) bytes[i + 1].toInt() and 0xFF else 0
    while (sum shr 16 != 0) sum = (sum and 0xFFFF) + (sum shr 16)
    return sum.inv() and 0xFFFF
}

/** An IPv4 packet with a valid header checksum around a transport part. */
fun ip4(src: String, dst: String, protocol: Int, transport: ByteArray): ByteArray {
    val packet = ByteBuffer.allocate(20 + transport.size)
    packet.put(0x45).put(0).putShort((20 + transport.size).toShort()).putInt(0).put(64).put(protocol.toByte()).putShort(0)
        .put(InetAddress.getByName(src).address).put(InetAddress.getByName(dst).address).put(transport)
    return packet.array().also { ByteBuffer.wrap(it).putShort(10, checksum(it, 0, 20).toShort()) }
}

fun ip6(src: String, dst: String, protocol: Int, transport: ByteArray): ByteArray =
    ByteBuffer.allocate(40 + transport.size).putInt(6 shl 28).putShort(transport.size.toShort()).put(protocol.toByte()).put(64)
        .put(InetAddress.getByName(src).address).put(InetAddress.getByName(dst).address).put(transport).array()

/** Whether an IPv6 packet's transport checksum holds. */
fun ip6ChecksumHolds(packet: ByteArray): Boolean {
    val length = packet.size - 40
    val covered = ByteBuffer.allocate(40 + length).put(packet, 8, 32).putInt(length).putInt(packet[6].toInt()).put(packet, 40, length).array()
    return checksum(covered, 0, covered.size) == 0
}

fun udp(sport: Int, dport: Int, payload: ByteArray): ByteArray =
    ByteBuffer.allocate(8 + payload.size).putShort(sport.toShort()).putShort(dport.toShort()).putShort((8 + payload.size).toShort()).putShort(0).put(payload).array()

/** A TCP segment from the device, without options (its checksum left zero: the VPN does not check it). */
fun tcp(sport: Int, dport: Int, flags: Int, seq: Long, ack: Long, payload: ByteArray = ByteArray(0)): ByteArray =
    ByteBuffer.allocate(20 + payload.size).putShort(sport.toShort()).putShort(dport.toShort()).putInt(seq.toInt()).putInt(ack.toInt())
        .put(0x50).put(flags.toByte()).putShort(65535.toShort()).putInt(0).put(payload).array()

/** A packet the VPN wrote: its header checksum (and the TCP one) must hold. */
class Reply(val bytes: ByteArray) {
    val buffer: ByteBuffer = ByteBuffer.wrap(bytes)
    val headerLength = (bytes[0].toInt() and 0xF) * 4
    val source: InetAddress = InetAddress.getByAddress(bytes.copyOfRange(12, 16))
    val sourcePort get() = buffer.getShort(headerLength).toInt() and 0xFFFF
    val flags get() = bytes[headerLength + 13].toInt()
    val seq get() = buffer.getInt(headerLength + 4).toLong() and 0xFFFFFFFFL
    val ack get() = buffer.getInt(headerLength + 8).toLong() and 0xFFFFFFFFL
    val tcpPayload get() = bytes.copyOfRange(headerLength + (bytes[headerLength + 12].toInt() shr 4 and 0xF) * 4, bytes.size)
    val dns get() = Message(bytes.copyOfRange(headerLength + 8, bytes.size))

    init {
        check(checksum(bytes, 0, headerLength) == 0) { "IPv4 header checksum" }
        if (bytes[9].toInt() == 6) {
            val covered = ByteBuffer.allocate(12 + bytes.size - headerLength).put(bytes, 12, 8).put(0).put(6)
                .putShort((bytes.size - headerLength).toShort()).put(bytes, headerLength, bytes.size - headerLength).array()
            check(checksum(covered, 0, covered.size) == 0) { "TCP checksum" }
        }
    }
}

/**
 * The VPN as the app runs it: the app started, the VPN started as JavaScript starts it (VpnData.startVpn
 * and the consent dialog; the Dns1 setting points the upstream resolver at the DNS stand-in), the events
 * sent to JavaScript, and LocalVPNService started as the system starts it, with its tun.
 */
class Engine(hosts: Map<String, List<String>>) {
    /** Threads that other tests left running: not this engine's. */
    private val before = Thread.getAllStackTraces().keys.toSet()
    val app = RuntimeEnvironment.getApplication()
    val dns = DnsServer(hosts).start()
    val backend = BackendServer().start().also { System.setProperty("backend.url", it.url) }
    val vpnData: VpnData
    val activity get() = MainActivity.activity!!
    /** The SDK that VpnData created on its first start. */
    val sdk get() = ReflectionHelpers.getStaticField<MelneRioSdk>(VpnData::class.java, "sdk")
    /** The names of the events sent to JavaScript. */
    val events get() = DeviceEventManagerModule.sent.map { it.first }
    lateinit var controller: ServiceController<LocalVPNService>
    val service get() = controller.get()
    val tun get() = Tun.current!!
    val db get() = DatabaseManager.getInstance(app)
    private var port = 40000

    init {
        for ((type, field) in listOf(DatabaseManager::class.java to "instance", BlockerManager::class.java to "instance",
            com.melnerio.util.Translations::class.java to "instance", com.melnerio.stmutils.util.Translations::class.java to "instance",
            com.melnerio.util.ConnectionOwnerResolver::class.java to "instance", com.melnerio.api.VpnStateNotifier::class.java to "instance",
            com.melnerio.data.DataManager::class.java to "instance", LocalVPNService::class.java to "currentInstance", VpnData::class.java to "sdk")) {
            ReflectionHelpers.setStaticField(type, field, null)
        }
        Tun.current = null
        DeviceEventManagerModule.sent.clear()
        vpnData = startedModule()
        db.setSetting("Dns1", dns.url)
    }

    /**
     * Starts the VPN as JavaScript does, the user consenting in the dialog, then the service the SDK
     * asked the system for; waits for its tun and filters.
     */
    fun start(): LocalVPNService {
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val promise = RecordingPromise()
        vpnData.startVpn("user-1", false, promise)
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val dialog = shadowOf(activity).nextStartedActivityForResult
        check(dialog.requestCode == 15)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, null)
        check(promise.await() == true)
        val intent = shadowOf(app).nextStartedService
        check(app.packageManager.resolveService(intent, 0)!!.serviceInfo.name == LocalVPNService::class.java.name)
        Tun.current = null
        destroyed = false
        controller = Robolectric.buildService(LocalVPNService::class.java, intent).create().startCommand(0, 1)
        waitFor { Tun.current != null && LocalVPNService.getUdpHandler(service) != null && filtersLoaded() }
        return service
    }

    /** The blocker exists and no filter loader is running. */
    fun filtersLoaded() = BlockerManager.getCurrentBlocker() != null && !HostBlocker.reloadRunning && threads("FilterLoaderThread").isEmpty()

    fun threads(type: String) = Thread.getAllStackTraces().keys.filter { it.isAlive && it.javaClass.simpleName == type && it !in before }

    /** A DNS query of the app with [uid] for [host], written to the tun; the answer read back. */
    fun ask(host: String, uid: Int = -1, timeoutMs: Long = 5000): Message {
        val sport = ++port
        Tun.owners[sport] = uid
        val query = Message.newQuery(Record.newRecord(Name.fromString("$host."), Type.A, DClass.IN))
        tun.send(ip4("10.0.0.2", "8.8.8.8", 17, udp(sport, 53, query.toWire())))
        val reply = Reply(tun.receive(timeoutMs) ?: error("no answer for $host"))
        check(reply.source.hostAddress == "8.8.8.8" && reply.sourcePort == 53)
        return reply.dns.also { check(it.header.id == query.header.id) }
    }

    /** The addresses the VPN answered the app with [uid] for [host]. */
    fun addresses(host: String, uid: Int = -1, timeoutMs: Long = 5000) = ask(host, uid, timeoutMs).getSection(Section.ANSWER).map { it.rdataToString() }

    fun rows(sql: String, vararg args: String): List<List<String?>> {
        db.refreshCounts()
        return rows(db.readableDatabase, sql, *args)
    }

    /** Threads running the VPN engine's code (the service's helpers, tun, UDP, DNS and TCP handlers). */
    fun engineThreads() = Thread.getAllStackTraces().filter { (thread, stack) ->
        thread.isAlive && thread !in before && stack.any { it.className.startsWith("com.melnerio.vpn.") || it.className == "app.lifecycle.TrafficLogger" }
    }.keys

    private var destroyed = false

    /** The system destroys the service. */
    fun destroy() {
        controller.destroy()
        destroyed = true
    }

    /** Stops what is still running, so that no engine thread outlives the test. */
    fun close() {
        if (this::controller.isInitialized) {
            if (LocalVPNService.isRunning()) service.requestShutdown(false, false)
            if (!destroyed) destroy()
        }
        waitFor { engineThreads().isEmpty() }
        dns.stop()
        backend.stop()
        System.clearProperty("backend.url")
    }
}
