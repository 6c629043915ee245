/*
 * Collects SELinux-not-enforcing values into a SeLinuxCollector, suspending until the flow
 * completes.
 */
package com.jalvalix.rasp.sdk

internal suspend fun collectSeLinuxEnforcing(systemModel: Watcher.System.SystemModel, misc: Toolkit.Misc) {
    systemModel.seLinuxEnforcingNotEnabled.collect(SeLinuxCollector(misc))
}
