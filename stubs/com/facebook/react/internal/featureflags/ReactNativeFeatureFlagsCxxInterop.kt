// Stand-in for React Native's feature-flag override entry.
package com.facebook.react.internal.featureflags

object ReactNativeFeatureFlagsCxxInterop {
    @JvmStatic fun override(provider: Any) {}
}
