/*
 * Turns not-up-to-date flow values into NOT_UP_TO_DATE threat events in the database.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

import kotlinx.coroutines.flow.FlowCollector

internal class NotUpToDateCollector(private val misc: Toolkit.Misc) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Null values record nothing; both true and false are stored as given.
        value?.let {
            misc.rasp.database.recordEvent(Threat.NOT_UP_TO_DATE.toString(), it)
        }
    }
}
