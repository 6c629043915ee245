/*
 * Collects storage-not-encrypted values into a DeviceNotEncryptedCollector, suspending until the
 * flow completes.
 */
package com.jalvalix.rasp.sdk

internal suspend fun collectStorageEncryption(systemModel: Watcher.System.SystemModel, misc: Toolkit.Misc) {
    systemModel.storageIsNotEncrypted.collect(DeviceNotEncryptedCollector(misc))
}
