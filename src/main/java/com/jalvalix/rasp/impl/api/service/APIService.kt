/*
 * Builds Retrofit clients for the API interface at the configured "api" URL, optionally limiting
 * TLS trust to the single certificate held in the configuration's authority. make adds an
 * interceptor that fetches a token and sends it as a bearer Authorization header on every request.
 * makeWithoutAuthorization builds the same client without that header. makeBinaryUpload wraps a
 * file in a multipart form and sends it through a client from make. Every call builds a fresh
 * OkHttpClient and Retrofit instance, and nothing is cached between calls.
 */
package com.jalvalix.rasp.impl.api.service

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.api.interface_.API
import com.jalvalix.rasp.sdk.exception.InvalidCertificatePath
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

internal interface APIService {
    companion object {
        suspend fun make(rasp: RASP): API {
            return coroutineScope {
                try {
                    val builder = OkHttpClient.Builder()

                    rasp.configuration.authority?.let {
                        val trustStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                        // Loading with nulls initialises an empty store, which must happen before
                        // setCertificateEntry can add anything.
                        trustStore.load(null, null)

                        // The store holds only this certificate, so the trust managers built from
                        // it accept only server chains that verify against it, not the platform's
                        // default roots.
                        trustStore.setCertificateEntry("ca", it)

                        val trusteds = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                        trusteds.init(trustStore)

                        val t = trusteds.trustManagers

                        // When authority is null this whole block is skipped and the builder keeps
                        // OkHttp's default trust settings.
                        if ((t.size == 1) || (t[0] is X509TrustManager)) {
                            val sslContext = SSLContext.getInstance("TLS")
                            sslContext.init(null, trusteds.trustManagers, SecureRandom())
                            (t[0] as? X509TrustManager)?.let { trustManager ->
                                builder.sslSocketFactory(sslContext.socketFactory, trustManager)
                            }
                        }
                    }

                    // Attaches a bearer token to every request
                    builder.addInterceptor { chain ->
                        runBlocking {
                            // Interceptors cannot suspend, so runBlocking holds the OkHttp calling
                            // thread until token() returns; token() is called once for every
                            // outgoing request.
                            val token = rasp.api.misc.token()

                            val request: Request = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer $token")
                                .build()

                            return@runBlocking chain.proceed(request)
                        }
                    }

                    // The Jackson converter with the Kotlin module maps JSON bodies to and from
                    // the API interface's types.
                    Retrofit.Builder()
                        .baseUrl(rasp.configuration.url("api"))
                        .client(builder.build())
                        .addConverterFactory(JacksonConverterFactory.create(jacksonObjectMapper()))
                        .build()
                        .create(API::class.java)
                } catch (exception: Exception) {
                    // Any failure while building, not only a certificate problem, reaches callers
                    // as InvalidCertificatePath, and the original exception is not passed on.
                    throw InvalidCertificatePath()
                }
            }
        }

        suspend fun makeBinaryUpload(rasp: RASP, file: File): String {
            return coroutineScope {

                // The file goes into one form part named "app", with the file's own name as
                // filename and a generic binary media type.
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "app",
                        file.name,
                        file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                    )
                    .build()

                // A new authorised client is built for each upload, so any setup failure surfaces
                // here as InvalidCertificatePath.
                val api = make(rasp)
                // Only the id field of the upload response is returned to the caller.
                api.uploadBinary(body).id
            }
        }

        /**
         * Uses the same TLS setup as make, but adds no Authorization interceptor and has no
         * try/catch, so trust store or Retrofit exceptions propagate unchanged.
         */
        suspend fun makeWithoutAuthorization(rasp: RASP): API {
            return coroutineScope {
                val builder = OkHttpClient.Builder()

                rasp.configuration.authority?.let {
                    val trustStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    trustStore.load(null, null)

                    trustStore.setCertificateEntry("ca", it)

                    val trusteds = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    trusteds.init(trustStore)

                    val t = trusteds.trustManagers

                    if ((t.size == 1) || (t[0] is X509TrustManager)) {
                        val sslContext = SSLContext.getInstance("TLS")
                        sslContext.init(null, trusteds.trustManagers, SecureRandom())
                        (t[0] as? X509TrustManager)?.let { trustManager ->
                            builder.sslSocketFactory(sslContext.socketFactory, trustManager)
                        }
                    }
                }

                Retrofit.Builder()
                    .baseUrl(rasp.configuration.url("api"))
                    .client(builder.build())
                    .addConverterFactory(JacksonConverterFactory.create(jacksonObjectMapper()))
                    .build()
                    .create(API::class.java)
            }
        }
    }
}
