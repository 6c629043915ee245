/*
 * Lazily lists the device's installed applications as ApplicationMetadata, using the package
 * manager from the rasp configuration's context. Nothing is queried until the returned sequence is
 * iterated, and each new iteration queries the package manager again.
 */
package com.jalvalix.rasp.impl.application

import android.content.pm.PackageManager

import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.sdk.model.ApplicationMetadata

import java.nio.file.Paths

import kotlin.sequences.Sequence
import kotlin.sequences.sequence

class PackageManagement(val rasp: RASP) {
    fun listInstalledApplications(): Sequence<ApplicationMetadata> {
        return sequence {
            val packageManager = rasp.configuration.context.packageManager

            // get the list of installed packages
            val packageInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA).map {
                // Each application is looked up again by package name to get its PackageInfo,
                // which carries the version fields; the whole list is built before the first
                // element is yielded.
                packageManager.getPackageInfo(it.packageName, PackageManager.GET_ACTIVITIES)
            }

            // describe each package
            for (packageInfo in packageInfos) {
                // A null versionName becomes "0", and file points at the package's public source
                // directory.
                yield(
                    ApplicationMetadata(
                        id = packageInfo.packageName,
                        label = packageManager.getApplicationLabel(packageInfo.applicationInfo!!).toString(),
                        platform = "Android",
                        version = packageInfo.versionCode,
                        versionName = packageInfo.versionName ?: "0",
                        file = Paths.get(packageInfo.applicationInfo!!.publicSourceDir)
                    )
                )
            }
        }
    }

}
