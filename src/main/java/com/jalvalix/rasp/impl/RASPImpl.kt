/*
 * Holds the SDK's runtime crypto state: an AES key in the Android Keystore, encrypted shared
 * preferences, the portal's X.509 authority certificate, an RSA public key and an instance id.
 * initialize must run first and sets all of these in turn. After that, encrypt and decrypt use the
 * AES-GCM key with a text format of base64 ciphertext, a dot, then the base64 IV, so each one's
 * output is the other's input. randomId supplies the id when the caller passes none.
 */
package com.jalvalix.rasp.impl

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.api.AuthManager
import com.jalvalix.rasp.impl.api.service.PortalService
import com.jalvalix.rasp.sdk.api.Enrollment
import com.jalvalix.rasp.sdk.exception.InvalidCertificatePath

import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyFactory
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.spec.X509EncodedKeySpec
import java.util.UUID

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import kotlinx.coroutines.coroutineScope

import okio.ByteString.Companion.decodeBase64

class RASPImpl(private val rasp: RASP) {
    /**
     * Lets the assignments inside initialize's coroutineScope block name this instance explicitly,
     * where this would otherwise be the CoroutineScope receiver.
     */
    private val self: RASPImpl = this

    /**
     * Encrypted local shared preferences.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Set only by initialize. encrypt and decrypt throw if they are called before it.
     */
    private lateinit var secretKey: SecretKey

    lateinit var id: String

    var enrollment: Enrollment? = null

    lateinit var authority: Certificate

    lateinit var publicKey: Key

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun initSharedPreferences() {
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        sharedPreferences = EncryptedSharedPreferences.create(
            /*fileName = */"jalvalix-security-rasp",
            /*masterKeyAlias =*/ masterKeyAlias,
            /*context =*/ rasp.configuration.context,
            /*prefKeyEncryptionScheme =*/EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            /*prefValueEncryptionScheme =*/EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun randomId(): String {
        // The 16 UUID bytes encode to 22 URL-safe characters, with no padding or line breaks.
        return Base64.encodeToString(asByteArray(UUID.randomUUID()), Base64.URL_SAFE or Base64.NO_WRAP
                or Base64.NO_PADDING
        )
    }

    private fun asByteArray(uuid: UUID): ByteArray {
        val array = ByteArray(16)

        for (i in 0 until 8) {
            // i = 0 shifts by 56 to take the top byte of the most significant half, and i = 7
            // shifts by 0.
            array[i] = uuid.mostSignificantBits.ushr((7 - i) * 8).toByte()
        }

        for (i in 8 until 16) {
            array[i] = uuid.leastSignificantBits.ushr((15 - i) * 8).toByte()
        }

        return array
    }

    private suspend fun retrieveAuthority(): InputStream = coroutineScope {
        try {
            val portal = PortalService.make(rasp)
            portal.getPEMAuthority().byteStream()
        } catch (e: Exception) {
            // Any failure of the portal call, from the network or from parsing, surfaces as
            // InvalidCertificatePath without the original exception attached.
            throw InvalidCertificatePath()
        }
    }

    /**
     * Decrypt the given data it has to be under '${base64EncryptedData}.${base64Vector}' form
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(input: String): String {
        // The base64 alphabet has no dot, so the first dot is the separator. Input without a dot
        // fails on destructuring.
        val (encrypted, vector) = input.split(".")

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKey,
            GCMParameterSpec(128, Base64.decode(vector, Base64.DEFAULT))
        )
        val encryptedData = Base64.decode(encrypted, Base64.DEFAULT)

        return String(cipher.doFinal(encryptedData), Charsets.UTF_8)
    }

    fun encrypt(input: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the provider generates a fresh random one, which is read back on the
        // next line.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val iv = cipher.iv
        val encodedData = Base64.encodeToString(
            cipher.doFinal(input.toByteArray(Charsets.UTF_8)),
            Base64.DEFAULT
        )
        // DEFAULT flags end each part with a newline. decode ignores it, so the round trip still
        // works.
        val encodedVector = Base64.encodeToString(iv, Base64.DEFAULT)

        return "$encodedData.$encodedVector"
    }

    suspend fun initialize(id: String?) {
        coroutineScope {
            initSharedPreferences()

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            // Reusing the existing key keeps earlier ciphertexts decryptable. A new key is made
            // only when the alias is absent, such as on first run.
            if (keyStore.containsAlias("jalvalix-security-rasp")) {
                secretKey =
                    (keyStore.getEntry("jalvalix-security-rasp", null) as KeyStore.SecretKeyEntry).secretKey
            } else {
                val keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
                )

                // Build Key specs here
                val parameterSpec = KeyGenParameterSpec.Builder(
                    "jalvalix-security-rasp",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()

                keyGenerator.init(parameterSpec)

                secretKey = keyGenerator.generateKey()
            }

            // Fetched after key setup, so a portal failure here leaves secretKey usable but
            // authority unset.
            val certificateInput = retrieveAuthority()

            val pem = AuthManager.fetchPublicKey(rasp)
            val keyFactory = KeyFactory.getInstance("RSA")
            // Strips the PEM armor and line separators, leaving the base64 of a
            // SubjectPublicKeyInfo. Invalid base64 yields null, and the !! then throws.
            val pkcS8EncodedKeySpec =
                X509EncodedKeySpec(
                    pem.replace("-----BEGIN PUBLIC KEY-----", "")
                        .replace(System.lineSeparator(), "").replace("-----END PUBLIC KEY-----", "")
                        .decodeBase64()!!.toByteArray()
                )

            // These fields are assigned only after every fetch and parse has succeeded.
            self.authority = CertificateFactory.getInstance("X.509").generateCertificate(certificateInput)
            self.publicKey = keyFactory.generatePublic(pkcS8EncodedKeySpec)
            self.id = id ?: randomId()
        }
    }

    fun store(preferences: SharedPreferences, data: Map<String, String>) {
        val editor = preferences.edit()
        data.forEach { editor.putString(it.key, it.value) }
        // apply writes asynchronously. Keys absent from data keep their values, and keys present
        // in it are overwritten.
        editor.apply()
    }
}
