// Replacement for the security SDK's REST API and portal (a sign-in service): serves its CA and public key, signs in, enrolls and takes uploads; the licence answer is always a refusal.
package servers

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.StringWriter
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.cert.X509Certificate
import java.util.Date
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.spongycastle.openssl.PEMParser
import org.spongycastle.openssl.jcajce.JcaPEMWriter
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import org.spongycastle.pkcs.PKCS10CertificationRequest

class SecuritySignInServer {
    private val json = jacksonObjectMapper()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val tokens = mutableSetOf<String>()
    private val challenges = mutableMapOf<String, String>()

    val caKeys: KeyPair = rsa()
    val ca: X509Certificate = sign("CN=Sign-in CA", caKeys.public)
    val serverKeys: KeyPair = rsa()

    /** Method, path and Authorization header of each request, in order. */
    val requests = mutableListOf<Triple<String, String, String?>>()
    val uploads = mutableListOf<ByteArray>()
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun rsa() = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun sign(subject: String, key: java.security.PublicKey): X509Certificate {
        val now = System.currentTimeMillis()
        val builder = JcaX509v3CertificateBuilder(X500Name("CN=Sign-in CA"), BigInteger.valueOf(now), Date(now - 60_000),
            Date(now + 86_400_000L * 365), X500Name(subject), key)
        val signer = JcaContentSignerBuilder("SHA256withRSA").build(caKeys.private)
        return JcaX509CertificateConverter().getCertificate(builder.build(signer))
    }

    private fun pem(value: Any) = StringWriter().also { out -> JcaPEMWriter(out).use { it.writeObject(value) } }.toString()

    private fun hmac(key: String, data: String) = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val bearer = exchange.requestHeaders.getFirst("Authorization")
        synchronized(this) { requests.add(Triple(exchange.requestMethod, path, bearer)) }
        val body = exchange.requestBody.readBytes()
        fun send(code: Int, answer: Any) {
            val bytes = (answer as? String ?: json.writeValueAsString(answer)).toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
        fun field(name: String) = json.readTree(body).path(name).asText()
        when (path) {
            "/ca.pem" -> return send(200, pem(ca))
            "/key" -> return send(200, mapOf("key" to pem(serverKeys.public)))
            "/token" -> {
                if (field("accessKey").isBlank() || field("secretKey").isBlank()) return send(401, "{}")
                val token = UUID.randomUUID().toString()
                synchronized(this) { tokens.add(token) }
                return send(200, mapOf("token" to token))
            }
        }
        if (bearer?.removePrefix("Bearer ") !in synchronized(this) { tokens.toSet() }) return send(401, "{}")
        when (path) {
            "/ping" -> send(200, "pong")
            "/license" -> send(200, mapOf("valid" to false, "until" to 0))
            "/enroll" -> {
                if (field("enrollmentKey").isBlank()) return send(403, "{}")
                val udid = UUID.randomUUID().toString()
                val challenge = UUID.randomUUID().toString()
                synchronized(this) { challenges[udid] = challenge }
                send(200, mapOf("udid" to udid, "challenge" to challenge))
            }
            "/certificate" -> {
                val csrPem = field("csr")
                val csr = PEMParser(csrPem.reader()).readObject() as PKCS10CertificationRequest
                val udid = csr.subject.toString().removePrefix("CN=")
                val challenge = synchronized(this) { challenges[udid] } ?: return send(403, "{}")
                if (hmac(challenge, csrPem) != field("check")) return send(403, "{}")
                val key = org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest(csr).publicKey
                send(200, mapOf("certificate" to pem(sign("CN=$udid", key))))
            }
            "/certifier" -> send(200, mapOf("token" to hmac(field("key"), field("package") + field("version"))))
            "/upload" -> {
                val text = String(body, Charsets.ISO_8859_1)
                val start = text.indexOf("\r\n\r\n") + 4
                val end = text.lastIndexOf("\r\n--", text.length - 3)
                synchronized(this) { uploads.add(body.copyOfRange(start, end)) }
                send(200, mapOf("id" to uploads.size.toString()))
            }
            else -> send(404, "{}")
        }
    }
}
