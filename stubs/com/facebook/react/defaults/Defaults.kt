// Stand-ins for React Native's default host delegate and component registry.
package com.facebook.react.defaults

import bridge.ModulePackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.runtime.hermes.HermesInstance

class DefaultReactHostDelegate(
    val jsMainModulePath: String,
    val jsBundleLoader: JSBundleLoader,
    val reactPackages: List<ModulePackage>,
    val jsRuntimeFactory: HermesInstance,
    val exceptionHandler: (Exception) -> Any?,
    val turboModuleManagerDelegateBuilder: Any?,
)

object DefaultComponentsRegistry {
    @JvmStatic fun register(componentFactory: ComponentFactory) {}
}
