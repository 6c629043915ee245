/*
 * Collects debug-mode values into a DebugModeCollector, suspending until the flow completes.
 */
package com.jalvalix.rasp.sdk

internal suspend fun collectDebugMode(systemModel: Watcher.System.SystemModel, misc: Toolkit.Misc) {
    systemModel.debugModeIsEnabled.collect(DebugModeCollector(misc))
}
