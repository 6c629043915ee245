/*
 * Collects not-up-to-date values into a NotUpToDateCollector, suspending until the flow completes.
 */
package com.jalvalix.rasp.sdk

internal suspend fun collectNotUpToDate(systemModel: Watcher.System.SystemModel, misc: Toolkit.Misc) {
    systemModel.isNotUpToDate.collect(NotUpToDateCollector(misc))
}
