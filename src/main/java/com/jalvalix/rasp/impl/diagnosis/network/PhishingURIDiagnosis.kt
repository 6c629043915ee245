/*
 * Decides whether a URI is a known phishing target by refreshing the categorized URL snapshot from
 * the server and then looking the URI up in the local database; without connectivity, or on any
 * error, it returns false.
 */
package com.jalvalix.rasp.impl.diagnosis.network

import android.net.Uri
import android.util.Log
import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.sdk.exception.ServerError
import kotlinx.coroutines.coroutineScope

class PhishingURIDiagnosis(val rasp: RASP) {
    suspend fun run(uri: Uri): Boolean = coroutineScope {
       var result = false
        if (!rasp.diagnostic.network.networkConnectivityIsEnabled()) {
            return@coroutineScope result
        }

        try {
            val network = rasp.api.network
            network.updateCategorizedURLSnapshot()

            rasp.database.open {
                val uriBaseURI = "${uri.scheme}://${uri.host}/"

                val base = it.categorizedDomainDao().count(uriBaseURI)
                result = base > 0
                if (!result) {
                    result = it.categorizedUriDao().count(uri.toString()) > 0
                }
            }
        } catch (ex: Exception) {
            ServerError().message?.let { Log.e("PhishingURIDiagnosis", it) }
        }

        result
    }
}
