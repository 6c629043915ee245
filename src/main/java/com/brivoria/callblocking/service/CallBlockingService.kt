package com.brivoria.callblocking.service

import android.telecom.Call
import android.telecom.CallScreeningService
import android.telephony.PhoneNumberUtils
import app.background.BackgroundTask
import app.callblock.CallBlocker
import app.model.BlockResult
import blocking.Blocker
import blocking.BlockerRegistry
import com.melnerio.stmutils.restapi.RestApiClient
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screens incoming calls: the blocker decides, the call is logged in callEvents, then rejected or
 * allowed. A number that the caller lookup marked as spam is also sent to the backend.
 */
class CallBlockingService : CallScreeningService() {
    private val countryIso = Locale.getDefault().country
    private val apiClient = RestApiClient(false)
    private val blocker: Blocker? = BlockerRegistry.blocker

    companion object {
        @JvmStatic
        fun getDataProfiler(service: CallBlockingService): RestApiClient = service.apiClient

        @JvmStatic
        fun getBlocker(service: CallBlockingService): Blocker? = service.blocker
    }

    override fun onScreenCall(callDetails: Call.Details) {
        // Outgoing calls are allowed unchecked, and so are calls without a number.
        val raw = callDetails.handle?.schemeSpecificPart
        if (callDetails.callDirection != Call.Details.DIRECTION_INCOMING || raw.isNullOrEmpty()) {
            respondToCall(callDetails, CallResponse.Builder().build())
            return
        }
        // The lookup goes over the network, so the decision is made off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val number = PhoneNumberUtils.formatNumberToE164(raw, countryIso) ?: raw
            val result = blocker?.shouldBlockCall(number) ?: BlockResult(false, false)
            (blocker as CallBlocker?)?.logCallEvent(Date(), number, result.blocked)

            val response = CallResponse.Builder()
            if (result.blocked) {
                response.setDisallowCall(true).setRejectCall(true).setSkipNotification(true)
            }
            respondToCall(callDetails, response.build())

            if (result.blocked && result.fromAPI) {
                BackgroundTask(this@CallBlockingService, this@CallBlockingService, number, 1).invoke()
            }
        }
    }
}
