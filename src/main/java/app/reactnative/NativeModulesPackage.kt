/*
 * Exposes exactly one third-party React Native library to the bridge per instance, and the
 * constructor's variant decides which one. getModule answers a lookup by module name and builds a
 * new module only for the name that belongs to the selected library. getReactModuleInfoProvider
 * returns metadata for the same selection. createNativeModules and createViewManagers build their
 * own lists for some variants and use the ModularReactPackage defaults for the rest. The
 * date-picker variant writes its ReactApplicationContext into a companion field shared by every
 * instance.
 */
package app.reactnative

import cl.json.RNShare
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.henninghall.date_picker.DatePickerManager
import com.henninghall.date_picker.DatePickerModule
import com.oblador.vectoricons.VectorIconsModule
import com.reactnativecommunity.asyncstorage.AsyncStorageModule
import com.reactnativecommunity.webview.RNCWebViewManager
import com.reactnativecommunity.webview.RNCWebViewModule
import com.zoontek.rnlocalize.RNLocalizeModule
import fr.greweb.reactnativeviewshot.RNViewShotModule
import infoproviders.StaticModuleInfoProvider
import moduleinfo.ModuleInfoProvider
import reactpackage.ModularReactPackage
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

/**
 * React package whose modules and view managers depend on [variant]:
 * 0 date picker, 1 async storage, 2 web view, 3 vector icons,
 * 4 localize, 5 view shot, otherwise share.
 */
class NativeModulesPackage(@JvmField val variant: Int) : ModularReactPackage() {
    /**
     * Every name other than the one the variant expects returns null. For example, variant 1 asked
     * for "RNLocalize" gets null, while variant 4 builds a new RNLocalizeModule on each matching
     * call.
     */
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return when (variant) {
            0 -> if (name == "RNDatePicker") {
                // This overwrites the shared companion field on each matching lookup, so the field
                // holds whichever context was assigned last.
                NativeModulesPackage.reactContext = reactContext
                DatePickerModule(reactContext)
            } else {
                null
            }
            1 -> if (name == "RNCAsyncStorage") AsyncStorageModule(reactContext) else null
            2 -> if (name == "RNCWebViewModule") RNCWebViewModule(reactContext) else null
            3 -> if (name == "RNVectorIcons") VectorIconsModule(reactContext) else null
            4 -> if (name == "RNLocalize") RNLocalizeModule(reactContext) else null
            5 -> if (name == "RNViewShot") RNViewShotModule(reactContext) else null
            else -> if (name == "RNShare") RNShare(reactContext) else null
        }
    }

    /**
     * Each variant maps to a fixed provider; only variant 1 first tries to load a provider class
     * at run time.
     */
    override fun getReactModuleInfoProvider(): ModuleInfoProvider =
        when (variant) {
            0 -> PackageModuleInfoProvider(0)
            1 -> try {
                // The class is looked up by its full binary name at run time, so its absence is a
                // runtime case rather than a compile error. newInstance needs an accessible
                // no-argument constructor.
                Class.forName("com.reactnativecommunity.asyncstorage.AsyncStoragePackage\$\$ReactModuleInfoProvider")
                    .newInstance() as ModuleInfoProvider
            } catch (e: ClassNotFoundException) {
                // A missing class falls back to the package's own provider. A class that exists
                // but cannot be instantiated or accessed is rethrown wrapped in a
                // RuntimeException.
                PackageModuleInfoProvider(1)
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "No ReactModuleInfoProvider for com.reactnativecommunity.asyncstorage.AsyncStoragePackage\$\$ReactModuleInfoProvider",
                    e
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException(
                    "No ReactModuleInfoProvider for com.reactnativecommunity.asyncstorage.AsyncStoragePackage\$\$ReactModuleInfoProvider",
                    e
                )
            }
            2 -> StaticModuleInfoProvider(0)
            3 -> StaticModuleInfoProvider(1)
            4 -> StaticModuleInfoProvider(2)
            5 -> StaticModuleInfoProvider(3)
            else -> StaticModuleInfoProvider(5)
        }

    /**
     * Only variants 0 and 5 build their module list here; every other variant uses the inherited
     * list.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return when (variant) {
            0 -> {
                val modules = ArrayList<NativeModule>()
                modules.add(DatePickerModule(reactContext))
                modules
            }
            5 -> {
                val modules = ArrayList<NativeModule>()
                modules.add(RNViewShotModule(reactContext))
                modules
            }
            else -> super.createNativeModules(reactContext)
        }
    }

    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): List<ViewManager<*, *>> {
        return when (variant) {
            0 -> {
                // The field is assigned here as well as in getModule, so it is set even when the
                // view manager is created before any module lookup.
                NativeModulesPackage.reactContext = reactContext
                Arrays.asList<ViewManager<*, *>>(DatePickerManager())
            }
            // The async-storage variant returns an empty list of view managers instead of the
            // inherited one.
            1 -> Collections.emptyList()
            2 -> {
                val managers = ArrayList<ViewManager<*, *>>()
                managers.add(RNCWebViewManager())
                managers
            }
            else -> super.createViewManagers(reactContext)
        }
    }

    companion object {

        /**
         * This field is shared by all instances and written only on the variant 0 paths. It is
         * null until one of them runs and then keeps the last context assigned.
         */
        @JvmField var reactContext: ReactApplicationContext? = null
    }
}
