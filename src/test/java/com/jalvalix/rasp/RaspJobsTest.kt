package com.jalvalix.rasp

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.IpPrefix
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.RouteInfo
import android.net.Uri
import android.net.wifi.WifiInfo
import com.jalvalix.rasp.impl.application.Shrinker
import com.jalvalix.rasp.sdk.RASPConfiguration
import com.jalvalix.rasp.sdk.exception.UnlicensedFeature
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import java.net.InetAddress
import java.security.cert.X509Certificate
import java.util.zip.GZIPInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import servers.SecuritySignInServer

/** An APK-like zip: top-level manifest, resources and dex files, and entries that Shrinker leaves out. */
fun apk(dir: File, name: String = "app.apk"): File = File(dir, name).also { file ->
    ZipOutputStream(file.outputStream()).use { zip ->
        for (entry in listOf("AndroidManifest.xml", "resources.arsc", "classes.dex", "classes2.dex", "res/layout/main.xml", "lib/classes3.dex", "META-INF/CERT.SF")) {
            zip.putNextEntry(ZipEntry(entry))
            zip.write("content of $entry".toByteArray())
            zip.closeEntry()
        }
    }
}

/** Entry names and texts of a .tar.gz. */
fun untar(bytes: ByteArray): Map<String, String> = TarArchiveInputStream(GZIPInputStream(bytes.inputStream())).use { tar ->
    generateSequence { tar.nextEntry }.associate { it.name to String(tar.readBytes()) }
}

@RunWith(RobolectricTestRunner::class)
class RaspJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: SecuritySignInServer
    private lateinit var rasp: RASP

    @Before
    fun setUp() {
        TestKeyStore.install()
        server = SecuritySignInServer()
        System.setProperty("jalvalix.url", server.url)
        rasp = RASP(RASPConfiguration(app), "access", "secret")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("jalvalix.url")
    }

    private fun connectivity() = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    private val activeNetwork get() = app.getSystemService(ConnectivityManager::class.java)!!.activeNetwork

    @Test
    fun initializeStoresTheKeysTheAuthorityAndThePublicKey() = runBlocking {
        rasp.initialize("device-1")
        assertEquals(server.ca, rasp.impl.authority)
        assertEquals(server.ca, rasp.configuration.authority)
        assertEquals(server.serverKeys.public, rasp.impl.publicKey)
        assertEquals("device-1", rasp.impl.id)

        val sealed = rasp.impl.encrypt("a secret")
        assertNotEquals("a secret", sealed)
        val again = RASP(RASPConfiguration(app), "access", "secret").apply { initialize(null) }
        assertEquals("a secret", again.impl.decrypt(sealed))
        assertEquals(22, again.impl.id.length)

        val preferences = app.getSharedPreferences("jalvalix-security-rasp", 0)
        rasp.impl.store(preferences, mapOf("udid" to "u-1"))
        assertEquals("u-1", preferences.getString("udid", null))
    }

    @Test
    fun enrollGetsTheDeviceCertificateSignedWithTheBearerToken() = runBlocking {
        rasp.initialize(null)
        val enrollment = rasp.enroll("enrollment-key")

        val certificate = enrollment.certificate as X509Certificate
        certificate.verify(server.ca.publicKey)
        assertEquals("CN=${enrollment.udid}", certificate.subjectX500Principal.name)
        assertEquals(certificate.publicKey.algorithm, enrollment.privateKey.algorithm)
        assertSame(enrollment, rasp.impl.enrollment)
        val calls = server.requests.filter { it.second == "/enroll" || it.second == "/certificate" }
        assertEquals(2, calls.size)
        assertTrue(calls.all { it.third!!.startsWith("Bearer ") })
        assertEquals(1, server.requests.count { it.second == "/token" })
    }

    @Test
    fun applicationCertifierAnswersATokenOrAStatus() = runBlocking {
        rasp.initialize(null)
        val token = rasp.api.misc.applicationCertifier("7", "org.example.notes", "ab12")
        assertEquals(64, token.length)
        assertEquals("/certifier", server.requests.last().second)
        System.setProperty("jalvalix.url", "http://unknown-host.invalid")
        assertEquals("408", rasp.api.misc.applicationCertifier("7", "org.example.notes", "ab12"))
    }

    @Test
    fun listsTheInstalledApplications() {
        val file = apk(app.cacheDir)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"; versionCode = 7; versionName = "1.7"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.notes"; publicSourceDir = file.path; nonLocalizedLabel = "Notes" }
        })
        val notes = rasp.toolkit.application.listInstalledApplications().single { it.id == "org.example.notes" }
        assertEquals(listOf("Notes", "Android", 7, "1.7", file.toPath()), listOf(notes.label, notes.platform, notes.version, notes.versionName, notes.file))
    }

    @Test
    fun manInTheMiddleIsNotSeenOnAnUninterceptedLink() = runBlocking {
        rasp.initialize(null)
        assertFalse(rasp.diagnostic.network.manInTheMiddle())
        assertEquals("/ping", server.requests.last().second)
    }

    @Test
    fun manInTheMiddleIsSeenWhenAnotherCertificateAnswers() = runBlocking {
        rasp.initialize(null)
        rasp.api.misc.token()
        val interceptor = SecuritySignInServer()
        val https = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            val keys = interceptor.caKeys
            val store = KeyStore.getInstance("PKCS12").apply { load(null); setKeyEntry("k", keys.private, CharArray(0), arrayOf(interceptor.ca)) }
            val factory = KeyManagerFactory.getInstance("SunX509").apply { init(store, CharArray(0)) }
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(factory.keyManagers, null, null) })
            createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        System.setProperty("jalvalix.url", "https://127.0.0.1:${https.address.port}")
        try {
            assertTrue(rasp.diagnostic.network.manInTheMiddle())
        } finally {
            https.stop(0)
            interceptor.stop()
        }
    }

    @Test
    fun openWifiIsSeenFromTheSecurityType() = runBlocking {
        for ((type, open) in listOf(WifiInfo.SECURITY_TYPE_OPEN to true, WifiInfo.SECURITY_TYPE_PSK to false, WifiInfo.SECURITY_TYPE_DPP to false)) {
            val wifi = ShadowWifiInfo.newInstance().apply { currentSecurityType = type }
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).setTransportInfo(wifi)
            connectivity().setNetworkCapabilities(activeNetwork, capabilities)
            assertEquals(open, rasp.diagnostic.network.openWifi())
        }
    }

    @Test
    fun phishingUrisAreLookedUpInTheLocalDatabase() = runBlocking {
        rasp.initialize(null)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        connectivity().setNetworkCapabilities(activeNetwork, capabilities)
        rasp.database.open {
            it.categorizedDomainDao().insertAll("http://phish.example/")
            it.categorizedUriDao().insertAll("https://mail.example/reset?id=1")
        }
        assertTrue(rasp.diagnostic.network.phishingURI(Uri.parse("http://phish.example/login")))
        assertTrue(rasp.diagnostic.network.phishingURI(Uri.parse("https://mail.example/reset?id=1")))
        assertFalse(rasp.diagnostic.network.phishingURI(Uri.parse("https://mail.example/inbox")))

        connectivity().setNetworkCapabilities(activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertFalse(rasp.diagnostic.network.phishingURI(Uri.parse("http://phish.example/login")))
    }

    @Test
    fun rogueAccessPointsAreKnownByTheirAddresses() = runBlocking {
        fun link(gateway: String, address: String, ipv6: Boolean = true) = connectivity().setLinkProperties(activeNetwork, LinkProperties().apply {
            addRoute(RouteInfo(IpPrefix("0.0.0.0/0"), InetAddress.getByName(gateway)))
            if (ipv6) addLinkAddress(LinkAddress("fe80::1/64"))
            addLinkAddress(LinkAddress("$address/24"))
        })
        link("172.16.42.1", "172.16.42.10")
        assertTrue(rasp.diagnostic.network.rogueAccessPoint())
        link("172.16.42.2", "172.16.42.120")
        assertTrue(rasp.diagnostic.network.rogueAccessPoint())
        link("172.16.42.1", "172.16.42.10", ipv6 = false)
        assertTrue(rasp.diagnostic.network.rogueAccessPoint())
        link("192.168.1.1", "192.168.1.20")
        assertFalse(rasp.diagnostic.network.rogueAccessPoint())
    }

    @Test
    fun remediationsAreRefusedWithoutALicense() = runBlocking {
        rasp.initialize(null)
        for (remediation in listOf<suspend () -> Boolean>({ rasp.remediation.system.shutdownActivity() },
                { rasp.remediation.network.disconnectWifiConnection() })) {
            try {
                remediation()
                fail("ran without a license")
            } catch (e: UnlicensedFeature) {
            }
        }
        assertEquals(2, server.requests.count { it.second == "/license" })
        assertFalse(rasp.license.isCore() || rasp.license.isAdvanced())
    }

    @Test
    fun shrinkerPacksTheManifestResourcesAndDexFiles() {
        val packed = Shrinker(app).shrink(apk(app.cacheDir))
        assertEquals(app.cacheDir, packed.parentFile)
        val entries = untar(packed.readBytes())
        assertEquals(setOf("AndroidManifest.xml", "resources.arsc", "classes.dex", "classes2.dex"), entries.keys)
        assertEquals("content of classes2.dex", entries["classes2.dex"])
    }
}
