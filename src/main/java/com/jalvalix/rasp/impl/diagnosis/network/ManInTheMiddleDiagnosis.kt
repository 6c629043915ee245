/*
 * Detects interception of the app's server traffic by pinging the API and reading how TLS fails: a
 * certificate path failure, or a handshake failure caused by a CertificateException, returns true,
 * while any other error is logged and returns false.
 */
package com.jalvalix.rasp.impl.diagnosis.network

import android.util.Log
import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.api.interface_.API
import com.jalvalix.rasp.impl.api.service.APIService
import com.jalvalix.rasp.sdk.exception.ServerError
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.coroutineScope

class ManInTheMiddleDiagnosis(val rasp: RASP) {
    suspend fun run(): Boolean = coroutineScope {
       var result = false
        try {
            val api = APIService.make(rasp) as API
            api.ping()
        } catch (ex: CertPathValidatorException) {
            result = true
        } catch (ex: SSLHandshakeException) {
            val cause = ex.cause
            if (cause != null) {
                val causeClass = cause.javaClass
                val causeClassName = causeClass.simpleName
                // Only the simple class name of the direct cause is compared, so subclasses of
                // CertificateException or deeper causes give false.
                result = causeClassName == "CertificateException"
            }
        } catch (ex: Exception) {
            ServerError().message?.let { Log.e("ManInTheMiddleDiagnosis", it) }
        }
        result
    }
}
