// Stand-in for an autolinked React Native package (renamed; safe-area or screens).
package feature

import bridge.ModulePackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class FeaturePackage(val variant: Int) : ModulePackage {
    override fun createNativeModules(reactContext: ReactApplicationContext) = emptyList<NativeModule>()
    override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<*, *>>()
}
