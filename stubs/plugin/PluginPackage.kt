// Stand-ins for a React Native community package (npm only; its JavaScript side is not here).
package plugin

import bridge.ModulePackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class PluginPackage : ModulePackage {
    override fun createNativeModules(reactContext: ReactApplicationContext) = emptyList<com.facebook.react.bridge.NativeModule>()
    override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<*, *>>()
}
