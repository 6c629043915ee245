// Stand-in for React Native's ReleaseLevel (renamed).
package release

enum class FeatureChannel { EXPERIMENTAL, CANARY, STABLE }
