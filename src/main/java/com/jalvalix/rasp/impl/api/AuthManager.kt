/*
 * Enrolls a device by registering credentials with a remote API, generating an RSA key pair and a
 * certificate signing request, and exchanging that request for a signed X.509 certificate. Enroll
 * drives the sequence: the udid and challenge from registration name the request and key its HMAC
 * check, and the returned PEM text is parsed into the certificate kept with the private key. Two
 * further calls fetch a public key and a token through Retrofit clients built per call. Another
 * returns an application certifier token, or a status string on failure. The object holds no
 * mutable state.
 */
package com.jalvalix.rasp.impl.api

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.api.interface_.API
import com.jalvalix.rasp.impl.api.service.APIService
import com.jalvalix.rasp.sdk.api.Enrollment
import com.jalvalix.rasp.sdk.exception.EnrollProtocolError
import com.jalvalix.rasp.sdk.exception.InvalidCredential
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.StringWriter
import java.net.UnknownHostException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.asn1.x509.BasicConstraints
import org.spongycastle.asn1.x509.Extension
import org.spongycastle.asn1.x509.ExtensionsGenerator
import org.spongycastle.openssl.jcajce.JcaPEMWriter
import org.spongycastle.operator.OperatorCreationException
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import org.spongycastle.pkcs.PKCS10CertificationRequest
import org.spongycastle.pkcs.PKCS10CertificationRequestBuilder
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder
import org.spongycastle.util.io.pem.PemObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

internal object AuthManager {

    private const val DEFAULT_SIGNATURE_ALGORITHM = "SHA256withRSA"
    private const val CN_PATTERN = "CN=%s"

    /**
     * Both strings are turned into UTF-8 bytes, so the same data and key always give the same
     * 64-character lowercase hex digest of the 32-byte HmacSHA256 result.
     */
    internal fun computeCheck(data: String, key: String): String {
        val sha256_HMAC: Mac = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec(key.toByteArray(), "HmacSHA256")
        sha256_HMAC.init(secretKey)
        sha256_HMAC.update(data.encodeToByteArray())

        return bytesToHex(sha256_HMAC.doFinal())
    }

    /**
     * Each byte becomes two characters, high nibble first: byte -1 gives v = 255, 255 ushr 4 = 15
     * and 255 and 15 = 15, so "FF", lowercased to "ff". An empty array gives an empty string.
     */
    private fun bytesToHex(hashInBytes: ByteArray): String {
        val hexArray = "0123456789ABCDEF".toCharArray()
        val hexChars = CharArray(hashInBytes.size * 2)
        for (j in hashInBytes.indices) {
            // Masking with 0xFF turns negative bytes into 0..255 so the shift and index stay in
            // range.
            val v: Int = hashInBytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars).lowercase(Locale.ROOT)
    }

    internal fun genKeyPair(): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance("RSA")
        // The key is 2048-bit RSA, and generateCSR signs with it using SHA256withRSA.
        keyPairGenerator.initialize(2048, SecureRandom())
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * Returns the response body's udid and challenge, in that order. The call throws if the body
     * is null.
     */
    internal suspend fun register(
        rasp: RASP,
        accessKey: String,
        secretKey: String,
        enrollmentKey: String
    ): Pair<String, String> = coroutineScope {
        val api = APIService.make(rasp)
        val enroll = Request.Enroll("Android", "1", accessKey, secretKey, enrollmentKey, "GPhone")
        val responseEnroll = api.enroll(enroll)
        val body = responseEnroll.body() ?: throw Exception("Body is empty")
        body.run { this.udid to this.challenge }
    }

    /**
     * Every failure, whether network, HTTP or parsing, is rethrown as EnrollProtocolError, so
     * callers only see that one type.
     */
    internal suspend fun signedCertificate(
        rasp: RASP,
        csr: String,
        check: String
    ): String =
        coroutineScope {
            try {
                val api = APIService.make(rasp)
                val certificate = Request.GenerateCertificate(csr, check)
                val generated = api.generateCertificate(certificate)
                generated.certificate
            } catch (e: Exception) {
                throw EnrollProtocolError()
            }
        }

    fun encodePem(type: String, encoded: ByteArray): String {
        val pemObject = PemObject(type, encoded)
        val stringWriter = StringWriter()
        val pemWriter = JcaPEMWriter(stringWriter)
        pemWriter.writeObject(pemObject)
        // Closing the writer flushes its buffered output into the StringWriter, so the string is
        // read only after close.
        pemWriter.close()
        stringWriter.close()
        return stringWriter.toString()
    }

    suspend fun enroll(
        rasp: RASP,
        accessKey: String,
        secretKey: String,
        enrollmentKey: String
    ): Enrollment =
        coroutineScope {
            // The udid names the certificate subject, and the challenge keys the check sent
            // alongside the request.
            val registrationData =
                register(rasp, accessKey, secretKey, enrollmentKey) ?: throw InvalidCredential()
            val udid = registrationData.first
            val challenge = registrationData.second
            val keyPair = genKeyPair()

            val csr = generateCSR(keyPair, udid) ?: throw EnrollProtocolError()
            // The check is the HMAC of the exact PEM text of the request, so it must be computed
            // on the same string that is sent.
            val check = computeCheck(csr, challenge)

            val certificateStr = signedCertificate(rasp, csr, check)
            // The returned text is parsed as an X.509 certificate. Text that does not parse makes
            // the factory throw out of enroll.
            val certif: Certificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(certificateStr.toByteArray()))

            Enrollment(rasp, udid, challenge, keyPair.private, certif)
        }

    /**
     * A new OkHttpClient and Jackson converter are built for each call against the "api" URL of
     * the configuration, and nothing is cached between calls.
     */
    suspend fun fetchPublicKey(rasp: RASP): String = coroutineScope {
        val api: API =
            Retrofit.Builder()
                .baseUrl(rasp.configuration.url("api"))
                .client(OkHttpClient.Builder().build())
                .addConverterFactory(JacksonConverterFactory.create(jacksonObjectMapper()))
                .build()
                .create(API::class.java)
        api.fetchPublicKey().key
    }

    suspend fun generateApplicationCertifier(
        rasp: RASP,
        system: String,
        versionCode: String,
        packageName: String,
        sha1DevCertif: String
    ): String = coroutineScope {
        // Network and HTTP failures are reported as status strings instead of exceptions
        try {
            val api = APIService.make(rasp)
            val certificate = Request.ApplicationCertifier(system, versionCode, packageName, sha1DevCertif)
            val generated = api.generateAppCertifier(certificate)
            generated.token
        } catch (e: UnknownHostException) {
            "408"
        } catch (e: HttpException) {
            if (e.code() == 404) {
                "500"
            } else {
                "false"
            }
        }
    }

    /**
     * Builds a PKCS#10 request whose subject is "CN=<cn>", so a udid of abc gives CN=abc. Returns
     * null when building or signing throws IOException or OperatorCreationException.
     */
    fun generateCSR(keyPair: KeyPair, cn: String): String? {
        var csr: PKCS10CertificationRequest? = null
        try {
            val principal = String.format(CN_PATTERN, cn)
            val csrBuilder: PKCS10CertificationRequestBuilder = JcaPKCS10CertificationRequestBuilder(
                X500Name(principal),
                keyPair.public
            )
            val extensionsGenerator = ExtensionsGenerator()
            // Requests a basic-constraints extension marked critical with the CA flag set, carried
            // in the extensionRequest attribute.
            extensionsGenerator.addExtension(
                Extension.basicConstraints,
                true,
                BasicConstraints(true)
            )
            val extensions = extensionsGenerator.generate()
            csrBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions)

            val csSigner =
                JcaContentSignerBuilder(DEFAULT_SIGNATURE_ALGORITHM).build(keyPair.private)
            csr = csrBuilder.build(csSigner)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: OperatorCreationException) {
            e.printStackTrace()
        }
        // A null csr means one of the caught exceptions occurred. Otherwise the DER encoding is
        // wrapped in a PEM block labeled CERTIFICATE REQUEST.
        return if (csr == null)
            null
        else
            encodePem("CERTIFICATE REQUEST", csr.encoded)
    }

    suspend fun generateToken(
        rasp: RASP,
        accessKey: String,
        secretKey: String,
        id: String
    ): String = coroutineScope {
        // Builds its client the same way as fetchPublicKey, and sends the access key, secret key
        // and id to get back a token string.
        val api: API =
            Retrofit.Builder()
                .baseUrl(rasp.configuration.url("api"))
                .client(OkHttpClient.Builder().build())
                .addConverterFactory(JacksonConverterFactory.create(jacksonObjectMapper()))
                .build()
                .create(API::class.java)
        val request = Request.GenerateToken(accessKey, secretKey, id)
        api.generateToken(request).token
    }
}
