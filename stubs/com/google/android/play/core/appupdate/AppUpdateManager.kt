// Stand-in for Play's in-app update manager: the store here knows no newer version of the installed app.
package com.google.android.play.core.appupdate

import android.content.Context
import com.google.android.gms.tasks.Task

class AppUpdateManager(private val context: Context) {
    fun getAppUpdateInfo(): Task<sc.a_2> {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return Task(sc.a_2(context.packageName, info.longVersionCode.toInt(), 1), null)
    }
}

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context) = AppUpdateManager(context)
}
