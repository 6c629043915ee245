/*
 * Collects developer-mode values into a DeveloperModeCollector, suspending until the flow
 * completes.
 */
package com.jalvalix.rasp.sdk

internal suspend fun collectDeveloperMode(systemModel: Watcher.System.SystemModel, misc: Toolkit.Misc) {
    systemModel.developerModeIsEnabled.collect(DeveloperModeCollector(misc))
}
