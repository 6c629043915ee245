/*
 * Turns developer-mode flow values into DEVELOPER_MODE threat events in the database.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

import kotlinx.coroutines.flow.FlowCollector

internal class DeveloperModeCollector(private val misc: Toolkit.Misc) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        value?.let {
            misc.rasp.database.recordEvent(Threat.DEVELOPER_MODE.toString(), it)
        }
    }
}
