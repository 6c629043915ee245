/*
 * Maps a fixed integer index to one value, so each instance acts as a lazy supplier of a single
 * entry. Cases 0 to 14 forward to BuildConfig, 16 and 17 build key-code tables, 18 to 22 hand out
 * handler spec instances, 23 and 24 supply view-manager specs and a gesture package, and 25 onward
 * return a class object or method types. Nothing is cached: every invoke call re-runs its branch.
 */
package atd.gesture

import util.collect.ImmutableList
import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.bridge.UiThreadUtil
import core.KeyMapping
import gesturehandler.GestureHandlerPackage
import handlers.FlingHandlerSpec
import handlers.PanHandlerSpec
import handlers.RotationHandlerSpec
import handlers.TapHandlerSpec
import handlers.TouchHandlerSpec
import java.lang.invoke.MethodType
import kotlin.jvm.internal.DefaultConstructorMarker
import providers.ProviderSlot
import registry.ModuleRegistry

/**
 * The index is fixed at construction and never range-checked, so any value outside 0 to 28,
 * negatives included, falls through to the else branch.
 */
class ValueSupplier(@JvmField val arg: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (arg) {
            // Whatever BuildConfig returns is passed on unchanged, including null, since the
            // result type is Any?.
            0 -> BuildConfig.supplyFirst()
            1 -> BuildConfig.supplySecond()
            2 -> BuildConfig.supplyThird()
            3 -> BuildConfig.supplyFourth()
            4 -> BuildConfig.supplyFifth()
            5 -> BuildConfig.supplySixth()
            6 -> BuildConfig.supplySeventh()
            7 -> BuildConfig.supplyEighth()
            8 -> BuildConfig.supplyNinth()
            9 -> BuildConfig.supplyTenth()
            10 -> BuildConfig.supplyEleventh()
            11 -> BuildConfig.supplyTwelfth()
            12 -> BuildConfig.supplyThirteenth()
            13 -> BuildConfig.supplyFourteenth()
            14 -> BuildConfig.supplyFifteenth()
            15 -> UiThreadUtil.a()
            // Codes 29 to 54 map in order to KeyA through KeyZ and 7 to 16 to Digit0 through
            // Digit9. Both 66 and 23 yield "Enter", so a reverse lookup by name is not one-to-one.
            16 -> ImmutableList.of(KeyMapping(29, "KeyA"), KeyMapping(30, "KeyB"), KeyMapping(31, "KeyC"), KeyMapping(32, "KeyD"), KeyMapping(33, "KeyE"), KeyMapping(34, "KeyF"), KeyMapping(35, "KeyG"), KeyMapping(36, "KeyH"), KeyMapping(37, "KeyI"), KeyMapping(38, "KeyJ"), KeyMapping(39, "KeyK"), KeyMapping(40, "KeyL"), KeyMapping(41, "KeyM"), KeyMapping(42, "KeyN"), KeyMapping(43, "KeyO"), KeyMapping(44, "KeyP"), KeyMapping(45, "KeyQ"), KeyMapping(46, "KeyR"), KeyMapping(47, "KeyS"), KeyMapping(48, "KeyT"), KeyMapping(49, "KeyU"), KeyMapping(50, "KeyV"), KeyMapping(51, "KeyW"), KeyMapping(52, "KeyX"), KeyMapping(53, "KeyY"), KeyMapping(54, "KeyZ"), KeyMapping(7, "Digit0"), KeyMapping(8, "Digit1"), KeyMapping(9, "Digit2"), KeyMapping(10, "Digit3"), KeyMapping(11, "Digit4"), KeyMapping(12, "Digit5"), KeyMapping(13, "Digit6"), KeyMapping(14, "Digit7"), KeyMapping(15, "Digit8"), KeyMapping(16, "Digit9"), KeyMapping(66, "Enter"), KeyMapping(62, "Space"), KeyMapping(61, "Tab"), KeyMapping(67, "Backspace"), KeyMapping(111, "Escape"), KeyMapping(59, "ShiftLeft"), KeyMapping(60, "ShiftRight"), KeyMapping(113, "ControlLeft"), KeyMapping(114, "ControlRight"), KeyMapping(57, "AltLeft"), KeyMapping(58, "AltRight"), KeyMapping(117, "MetaLeft"), KeyMapping(118, "MetaRight"), KeyMapping(19, "ArrowUp"), KeyMapping(20, "ArrowDown"), KeyMapping(21, "ArrowLeft"), KeyMapping(22, "ArrowRight"), KeyMapping(23, "Enter"))
            // Unlike the table above, left and right modifiers share one name (59 and 60 both give
            // "Shift"), and 62 gives a literal space rather than "Space".
            17 -> ImmutableList.of(KeyMapping(66, "Enter"), KeyMapping(23, "Enter"), KeyMapping(62, " "), KeyMapping(61, "Tab"), KeyMapping(67, "Backspace"), KeyMapping(111, "Escape"), KeyMapping(59, "Shift"), KeyMapping(60, "Shift"), KeyMapping(113, "Control"), KeyMapping(114, "Control"), KeyMapping(57, "Alt"), KeyMapping(58, "Alt"), KeyMapping(117, "Meta"), KeyMapping(118, "Meta"), KeyMapping(19, "ArrowUp"), KeyMapping(20, "ArrowDown"), KeyMapping(21, "ArrowLeft"), KeyMapping(22, "ArrowRight"))
            // Cases 18 to 22 return shared instances, while the list and package cases build a new
            // object on every call.
            18 -> PanHandlerSpec.instance
            19 -> RotationHandlerSpec.instance
            20 -> FlingHandlerSpec.instance
            21 -> TouchHandlerSpec.instance
            22 -> TapHandlerSpec.instance
            // Each view name is paired with a view-manager spec built from a distinct
            // ProviderSlot.
            23 -> ImmutableList.of(KeyMapping("RNGestureHandlerRootView", ModuleSpec.viewManagerSpec(ProviderSlot(27))), KeyMapping("RNGestureHandlerButton", ModuleSpec.viewManagerSpec(ProviderSlot(28))))
            24 -> GestureHandlerPackage()
            25 -> {
                // Touches the registry so it is initialized before the marker class is handed out
                ModuleRegistry.holder
                DefaultConstructorMarker::class.java
            }
            26 -> MethodType.methodType(Any::class.java, Any::class.java)
            27 -> MethodType.methodType(Int::class.javaPrimitiveType, Any::class.java)
            // Each method type takes one Object parameter and differs only in its return type:
            // Object, int, long here, and String in the else branch.
            28 -> MethodType.methodType(Long::class.javaPrimitiveType, Any::class.java)
            else -> MethodType.methodType(String::class.java, Any::class.java)
        }
    }
}
