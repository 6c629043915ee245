/*
 * Turns storage-not-encrypted flow values into DEVICE_NOT_ENCRYPTED threat events in the database.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceNotEncryptedCollector(private val misc: Toolkit.Misc) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Null values record nothing; both true and false are stored as given.
        value?.let {
            misc.rasp.database.recordEvent(Threat.DEVICE_NOT_ENCRYPTED.toString(), it)
        }
    }
}
