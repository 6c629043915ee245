// Stand-ins for React Native's DefaultNewArchitectureEntryPoint and view initialisation (renamed).
package newarch

import release.FeatureChannel

object ArchitectureConfig {
    @JvmStatic var releaseLevel: FeatureChannel = FeatureChannel.STABLE
    @JvmStatic var loaded: Boolean = false
}

object ViewUtil {
    @JvmStatic fun initialize() {}
}
