// Stand-in for React Native's merged-library mapping (obfuscated instance field a).
package com.facebook.react.soloader

object OpenSourceMergedSoMapping {
    @JvmField val a: Any = this
}
