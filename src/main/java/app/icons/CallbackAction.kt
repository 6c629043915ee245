/*
 * CallbackAction is a one-argument callback whose branch is chosen by kind. The fields key, holder
 * and callback hold the state each branch casts, and the invoke argument carries the per-call
 * value. Kind 0 is the completion handler IconLoader passes to the resource loader, and kind 1
 * records a header icon and reports an updated image config. Kind 2 dispatches a Tg.c_2 event
 * through the screen's emitter, and any other kind calls a module function on a ReactInstance.
 */
package app.icons

import android.graphics.drawable.Drawable
import com.facebook.react.bridge.NativeArray
import com.facebook.react.bridge.ReactContext
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import kotlin.jvm.functions.Function1

class CallbackAction(
    @JvmField val key: Any?,
    @JvmField val holder: Any?,
    @JvmField val callback: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Unit> {

    /**
     * name is stored as key and headerConfig as holder, matching the casts in the kind-1 branch.
     */
    constructor(headerConfig: Jg.d_2, name: String, imageConfig: Lg.e_2) : this(name, headerConfig, imageConfig, 1)

    override fun invoke(drawable: Any?) {
        when (kind) {
            0 -> {
                val resourceName = key as String
                val loader = holder as IconLoader
                val onResult = callback as Function1<Any?, Unit>
                // Only deliver the image if it still belongs to the loader's current request
                if (resourceName == loader.resourceName && loader.uri == null) {
                    onResult.invoke(DrawableResult(drawable as Drawable?))
                }
            }
            1 -> {
                val headerConfig = holder as Jg.d_2
                val name = key as String
                val imageConfig = callback as Lg.e_2
                val result = drawable as ImageResult
                val icon: Lg.p_2?
                if (result == EmptyResult) {
                    icon = null
                } else {
                    if (result !is DrawableResult) {
                        throw NoWhenBranchMatchedException()
                    }
                    val loaded = result.drawable
                    // The loaded drawable, null included, is added to z paired with name.
                    headerConfig.z = headerConfig.z + Pair(name, loaded)
                    // A null drawable maps to Lg.n_2 rather than null, which keeps a failed load
                    // distinct from an unchanged request.
                    icon = if (loaded != null) Lg.o_2(loaded) else Lg.n_2
                }
                val listener = headerConfig.c
                if (listener != null) {
                    // Same image config with the loaded icon swapped in
                    val updated = Lg.e_2(
                        imageConfig.a,
                        imageConfig.b,
                        imageConfig.c,
                        imageConfig.d,
                        imageConfig.e,
                        imageConfig.f,
                        icon,
                        imageConfig.h,
                        imageConfig.i,
                        imageConfig.j,
                        imageConfig.k,
                        imageConfig.l,
                        imageConfig.m
                    )
                    (listener as S3.b_2).j(name, updated)
                }
            }
            2 -> {
                run {
                    val state = key as Rg.i
                    val navAction = holder as Rg.n_2
                    val reason = callback as Rg.m_2
                    val listener = drawable as Rg.j_2
                    // The argument must be both Rg.j_2 and Sg.a_2; the second cast supplies the
                    // event emitter.
                    val screen = listener as Sg.a_2
                    val emitter = screen.eventEmitter
                    (emitter.c as EventDispatcher).dispatchEvent(
                        Tg.c_2(
                            UIManagerHelper.getSurfaceId(emitter.b as ReactContext),
                            emitter.a,
                            state,
                            navAction,
                            reason
                        )
                    )
                }
            }
            else -> {
                // Every kind above 2 uses this branch, and here the invoke argument is the
                // ReactInstance, not a drawable.
                val name = key as String
                val memberId = holder as String
                val args = callback as NativeArray
                val reactInstance = drawable as ReactInstance
                reactInstance.callFunctionOnModule(name, memberId, args)
            }
        }
    }
}
