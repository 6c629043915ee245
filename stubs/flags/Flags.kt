// Stand-ins for React Native's feature-flag override providers (renamed).
package flags

class FeatureFlags(val variant: Int)

class FeatureFlagDefaults(val variant: Int)
