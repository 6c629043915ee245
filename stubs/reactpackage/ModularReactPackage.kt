// Stand-in for React Native's BaseReactPackage (renamed).
package reactpackage

import bridge.ModulePackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import moduleinfo.ModuleInfoProvider

abstract class ModularReactPackage : ModulePackage {
    abstract fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule?
    abstract fun getReactModuleInfoProvider(): ModuleInfoProvider

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
