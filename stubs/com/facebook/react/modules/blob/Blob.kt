// Stand-ins for React Native's BlobModule and BlobCollector (obfuscated install helper a).
package com.facebook.react.modules.blob

import com.facebook.react.bridge.ReactApplicationContext

class BlobModule

class BlobCollector {
    companion object {
        @JvmStatic fun a(context: ReactApplicationContext, module: BlobModule) {}
    }
}
