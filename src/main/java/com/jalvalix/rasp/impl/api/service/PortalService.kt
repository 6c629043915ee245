/*
 * Builds a Retrofit client for the Portal interface at the configuration's base URL, with no
 * converter factory and no Authorization header. When the configuration carries an authority
 * certificate, the default OkHttpClient is replaced by one whose TLS trust is limited to that
 * certificate. Any exception during setup is rethrown as InvalidCertificatePath.
 */
package com.jalvalix.rasp.impl.api.service

import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.api.interface_.Portal
import com.jalvalix.rasp.sdk.exception.InvalidCertificatePath
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal interface PortalService {
    companion object {
        fun make(rasp: RASP): Portal {
            return try {
                // The client starts as a default client and is reassigned only when the authority
                // branch below runs.
                var client = OkHttpClient.Builder()
                    .build()

                rasp.configuration.authority?.let {
                    val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    trustStore.load(null, null)

                    // A store holding just this entry makes the resulting trust manager accept
                    // only chains that verify against this certificate.
                    trustStore.setCertificateEntry("ca", it)

                    val trusteds = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    trusteds.init(trustStore)

                    val t = trusteds.trustManagers

                    if ((t.size == 1) || (t[0] is X509TrustManager)) {
                        val trustManager = t[0] as X509TrustManager

                        val sslContext = SSLContext.getInstance("TLS")
                        sslContext.init(null, trusteds.trustManagers, SecureRandom())

                        client = OkHttpClient.Builder()
                            .sslSocketFactory(sslContext.socketFactory, trustManager)
                            .build()
                    }
                }

                // url() is called with no argument here, unlike the "api" path that APIService
                // passes.
                Retrofit.Builder()
                    .baseUrl(rasp.configuration.url())
                    .client(client)
                    .build()
                    .create(Portal::class.java)
            } catch (exception: Exception) {
                throw InvalidCertificatePath()
            }
        }
    }
}
