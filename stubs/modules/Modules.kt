// Stand-ins for Play Services' dynamite module loader types (renamed into modules): version probes and the selection.
package modules

import android.content.Context

object ModuleUtils {
    @JvmStatic fun checkFlag(context: Context, key: String, defaultValue: Boolean) = 0
    @JvmStatic fun findVersion(context: Context, key: String) = 0
}

interface ContextProbe {
    fun checkFlag(context: Context, key: String, defaultValue: Boolean): Int
}

interface VersionSource {
    fun getLocalVersion(context: Context, moduleId: String): Int
    fun getRemoteVersion(context: Context, moduleId: String, flag: Boolean): Int
}

interface VersionPolicy {
    fun selectModule(context: Context, moduleId: String, versions: VersionSource): SelectionResult
}

class SelectionResult {
    @JvmField var localVersion = 0
    @JvmField var remoteVersion = 0
    @JvmField var selection = 0
}
