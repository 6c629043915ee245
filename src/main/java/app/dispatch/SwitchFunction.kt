/*
 * Bundles many zero-argument actions into one Function0: the integer kind chooses a branch, which
 * casts target and acts on it. Most branches pass target to a static method, a constructor or a
 * method on target itself. Kinds 1 and 2 run UI side effects and return Unit, and kinds 8 and 9
 * return iterators. Kind 4 builds the package list and lazily creates the shared React host.
 */
package app.dispatch

import addon.AddonPackage
import androidx.activity.A_2
import animation.AnimationStateHolder
import app.model.MessageDatabase
import app.reactnative.NativeModulesPackage
import app.sequence.LambdaDispatcher
import binding.Host
import binding.HostWrapper
import bridge.ModulePackage
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactContext
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.defaults.DefaultReactHostDelegate
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.hermes.HermesInstance
import com.fasterxml.jackson.databind.ser.std.Q_2
import com.google.android.gms.internal.measurement.Q1_2
import com.horcrux.svg.SvgPackage
import com.microsoft.clarity.reactnative.ClarityPackage
import com.reactnativecommunity.blurview.BlurViewPackage
import com.brivoria.MainApplication
import com.brivoria.modules.AppPackage
import com.brivoria.modules.IapPackage
import com.brivoria.modules.VpnPackage
import extension.ExtensionPackage
import feature.FeaturePackage
import formsheet.FormSheet
import formsheet.FormSheetState
import java.util.ArrayList
import java.util.Arrays
import library.LibraryPackage
import navigation.BackNavigator
import plugin.PluginPackage
import checkbox.ModuleProvider
import reacthost.ReactHostHolder
import repository.Repository
import scope.ScopeOwner
import scopes.Scopes
import sheet.BottomSheet
import util.JsonUtil
import util.LazyValue
import util.ValueProvider
import util.ValueSource
import util.ViewTagHolder

/**
 * kind picks the branch in invoke and target is the object that branch casts. Both are fixed at
 * construction and exposed as Java fields, so a target that does not match its kind fails at the
 * cast.
 */
class SwitchFunction(@JvmField val kind: Int, @JvmField val target: Any?) : Function0<Any?> {
    /**
     * Any kind outside 0..15, including negatives, falls to the else branch and needs a
     * ValueProvider target.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> AppearanceModule.b(target as AppearanceModule)
        1 -> {
            val q = target as FormSheet
            // Only request dismissal when the sheet is not already going away
            if (q.state != FormSheetState.DISMISSING && q.state != FormSheetState.DISMISSED) {
                // The callback runs before isPresented is cleared and dismiss is called, so it
                // runs while the sheet is still marked presented.
                q.onDismiss.invoke()
                q.isPresented = false
                q.dismiss()
            }
            Unit
        }
        2 -> {
            (((target as BackNavigator).view.context as? ReactContext)?.currentActivity as? A_2)?.onBackPressedDispatcher?.d()
            Unit
        }
        // Returns target as is; this is the only branch with no cast, so it also accepts null.
        3 -> target
        4 -> {
            val application = target as MainApplication
            // reactNativeHost is the application Context; the asset loader and ReactHostImpl both
            // receive it.
            val reactNativeHost = application.applicationContext
            // The fixed packages come first and the three app packages are appended after them, so
            // the list order is this literal followed by Vpn, App and Iap.
            val packages: MutableList<ModulePackage> = ArrayList<ModulePackage>(
                Arrays.asList<ModulePackage>(
                    ExtensionPackage(),
                    PluginPackage(),
                    ClarityPackage(),
                    NativeModulesPackage(1),
                    AddonPackage(),
                    BlurViewPackage(),
                    ModuleProvider(0),
                    FeaturePackage(0),
                    NativeModulesPackage(0),
                    ModuleProvider(1),
                    ModuleProvider(6),
                    LibraryPackage(),
                    ModuleProvider(7),
                    NativeModulesPackage(4),
                    ModuleProvider(5),
                    ModuleProvider(2),
                    ModuleProvider(3),
                    FeaturePackage(1),
                    FeaturePackage(2),
                    NativeModulesPackage(6),
                    ModuleProvider(4),
                    SvgPackage(),
                    NativeModulesPackage(3),
                    NativeModulesPackage(5),
                    NativeModulesPackage(2),
                ),
            )
            packages.add(VpnPackage())
            packages.add(AppPackage())
            packages.add(IapPackage())
            val defaultHostExceptionHandler = LambdaDispatcher(12)
            // The React host is created once and shared afterwards
            if (ReactHostHolder.reactHost == null) {
                val jsMainModulePath = StringBuilder().append("assets://").append("index.android.bundle").toString()
                val reactNativeHostWrapper2 = DefaultReactHostDelegate(
                    "index",
                    JSBundleLoader.createAssetLoader(reactNativeHost, jsMainModulePath, true),
                    packages,
                    HermesInstance(HermesInstance.initHybrid(false)),
                    defaultHostExceptionHandler,
                    Q1_2(16),
                )
                val componentFactory1 = ComponentFactory()
                // The factory is registered before ReactHostImpl receives it, so the default
                // components are in place when the host uses it.
                DefaultComponentsRegistry.register(componentFactory1)
                ReactHostHolder.reactHost = ReactHostImpl(reactNativeHost, reactNativeHostWrapper2, componentFactory1)
            }
            // Returns the new host on the first call and the stored one on later calls.
            ReactHostHolder.reactHost
        }
        5 -> {
            MessageDatabase.runImport(target as MessageDatabase)
            Unit
        }
        6 -> HostWrapper(target as Host)
        7 -> {
            val owner = target as ScopeOwner
            Scopes.create(owner, owner.context)
        }
        // Casts to an object array, so a primitive array target fails at the cast.
        8 -> (target as Array<Any?>).iterator()
        9 -> (target as Iterable<Any?>).iterator()
        10 -> {
            val sheet = target as BottomSheet
            AnimationStateHolder(sheet)
        }
        // Kinds 11 and 13 and the default branch all call resolve with a null argument.
        11 -> (target as LazyValue).resolve(null)
        12 -> (target as Repository).load()
        13 -> (target as ViewTagHolder).resolve(null)
        14 -> {
            val q: ValueSource = target as ValueSource
            Q_2(q)
        }
        15 -> {
            val f: JsonUtil = target as JsonUtil
            Q_2(f)
        }
        else -> (target as ValueProvider).resolve(null)
    }
}
