/*
 * Turns SELinux-not-enforcing flow values into SELINUX_PERMISSIVE threat events in the database.
 */
package com.jalvalix.rasp.sdk

import com.jalvalix.rasp.sdk.enumeration.Threat

import kotlinx.coroutines.flow.FlowCollector

internal class SeLinuxCollector(private val misc: Toolkit.Misc) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Null values record nothing; both true and false are stored as given.
        value?.let {
            misc.rasp.database.recordEvent(Threat.SELINUX_PERMISSIVE.toString(), it)
        }
    }
}
