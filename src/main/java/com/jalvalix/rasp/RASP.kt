/*
 * The SDK's facade, built from a configuration and the account's access and secret keys. It owns
 * the crypto state (RASPImpl), the license, the watchers, the local database, the REST API wrappers
 * and the diagnoses. initialize must run first: it stores the keys, the portal's authority (which
 * then pins every API client) and the server's public key.
 */
package com.jalvalix.rasp

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.jalvalix.rasp.impl.RASPImpl
import com.jalvalix.rasp.impl.api.AuthManager
import com.jalvalix.rasp.impl.api.HttpUtility
import com.jalvalix.rasp.impl.api.Request
import com.jalvalix.rasp.impl.api.service.APIService
import com.jalvalix.rasp.impl.diagnosis.network.ManInTheMiddleDiagnosis
import com.jalvalix.rasp.impl.diagnosis.network.OpenWifiDiagnosis
import com.jalvalix.rasp.impl.diagnosis.network.PhishingURIDiagnosis
import com.jalvalix.rasp.impl.diagnosis.network.RogueAccessPointDiagnosis
import com.jalvalix.rasp.sdk.Database
import com.jalvalix.rasp.sdk.RASPConfiguration
import com.jalvalix.rasp.sdk.Remediation
import com.jalvalix.rasp.sdk.Toolkit
import com.jalvalix.rasp.sdk.Watcher
import com.jalvalix.rasp.sdk.api.Enrollment
import com.jalvalix.rasp.sdk.exception.UnlicensedFeature
import com.jalvalix.rasp.sdk.license.LicensedFeatures
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RASP(configuration: RASPConfiguration, val accessKey: String, val secretKey: String) {
    var configuration = configuration
        private set

    val impl = RASPImpl(this)

    suspend fun initialize(id: String? = null) {
        impl.initialize(id)
        configuration = configuration.copy(authority = impl.authority)
    }

    /** Enrolls the device with the enrollment key of the account and keeps the result. */
    suspend fun enroll(enrollmentKey: String): Enrollment =
        AuthManager.enroll(this, accessKey, secretKey, enrollmentKey).also { impl.enrollment = it }

    inner class License {
        private var valid = false

        /** Asks the server; the answer names no tier, so a valid license covers both. */
        suspend fun check(): Boolean {
            val answer = APIService.make(this@RASP).checkLicense(Request.CheckLicense(accessKey, impl.id))
            valid = answer.valid && answer.until > System.currentTimeMillis()
            return valid
        }

        fun isCore() = valid

        fun isAdvanced() = valid

        suspend fun checkLicense(feature: LicensedFeatures) {
            if (!check()) throw UnlicensedFeature(feature)
        }
    }

    inner class Api {
        inner class Misc {
            private var token: String? = null

            suspend fun token(): String =
                token ?: AuthManager.generateToken(this@RASP, accessKey, secretKey, impl.id).also { token = it }

            /** A certifier token for an application signed with the given certificate SHA-1, or a status string. */
            suspend fun applicationCertifier(versionCode: String, packageName: String, sha1DevCertif: String): String =
                AuthManager.generateApplicationCertifier(this@RASP, "Android", versionCode, packageName, sha1DevCertif)
        }

        inner class Network {
            /** Copies the server's categorized domains and URIs into the local database; null on failure. */
            suspend fun updateCategorizedURLSnapshot(): String? {
                val api = APIService.make(this@RASP)
                return suspendCoroutine { continuation ->
                    HttpUtility.handleResponse(configuration.url("api") + "/categorized",
                        { api.categorizedURLSnapshot().execute() }, continuation) { response ->
                        val snapshot = response.body().orEmpty()
                        database.open {
                            it.categorizedDomainDao().insertAll(*snapshot["domains"].orEmpty().toTypedArray())
                            it.categorizedUriDao().insertAll(*snapshot["uris"].orEmpty().toTypedArray())
                        }
                        continuation.resume("OK")
                    }
                }
            }
        }

        val misc = Misc()
        val network = Network()
    }

    inner class Diagnostic {
        inner class Network {
            fun networkConnectivityIsEnabled(): Boolean {
                val connectivity = configuration.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                return connectivity.getNetworkCapabilities(connectivity.activeNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }

            suspend fun manInTheMiddle() = ManInTheMiddleDiagnosis(this@RASP).run()

            suspend fun openWifi() = OpenWifiDiagnosis(configuration.context).run()

            suspend fun phishingURI(uri: Uri) = PhishingURIDiagnosis(this@RASP).run(uri)

            suspend fun rogueAccessPoint() = RogueAccessPointDiagnosis(this@RASP).run()
        }

        val network = Network()
    }

    val license = License()
    val watcher = Watcher(configuration)
    val database = Database(this)
    val api = Api()
    val diagnostic = Diagnostic()
    val toolkit = Toolkit(this)
    val remediation = Remediation(this)
}
