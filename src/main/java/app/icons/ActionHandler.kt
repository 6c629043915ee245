/*
 * ActionHandler is a one-argument function object whose behaviour is picked by the integer kind
 * given at construction. The target field holds the object that branch works on, and the invoke
 * argument supplies the per-call value. Branches cover several jobs: posting a drawable callback
 * to the main thread, applying a loaded back-button icon, copying options from a ReadableMap into
 * a config object, switching theme by night mode, finishing React instance creation, running view
 * commands with one retry, and building descriptive strings. Branches cast target, and p1 where
 * they use it, without checking, so a kind paired with the wrong target fails with
 * ClassCastException when invoked.
 */
package app.icons

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import dispatch.DispatchRunnable
import app.drawable.DispatchHolder
import com.facebook.react.animated.NativeAnimatedModule
import com.facebook.react.bridge.ReactNoCrashSoftException
import com.facebook.react.bridge.ReactSoftExceptionLogger
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.RetryableMountingLayerException
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.inspector.FrameTimingSequence
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import java.util.Locale
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.I_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

/**
 * Callers must pair kind with a target of the type its branch casts to, since nothing checks this
 * before the cast inside invoke.
 */
class ActionHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Function1<Any?, Any?> {

    /**
     * Fixes kind to 8, so invoke calls d(null) on the given target; handle is accepted but not
     * stored.
     */
    constructor(target: bj.c_2, handle: bj.b_2) : this(8, target)

    /**
     * Side-effect branches return Unit. Branches 3, 4, 9, 10, 11, 13 and 15 and the else branch
     * instead return the value of their last expression, such as a string or a Float.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val callback = target as Function1<Any?, Unit>
                val drawable = p1 as Drawable?
                Handler(Looper.getMainLooper()).post(DispatchRunnable(2, callback, drawable))
                Unit
            }
            1 -> {
                run {
                    val headerConfig = target as Jg.d_2
                    val result = p1 as ImageResult
                    // EmptyResult is what IconLoader reports for a repeated request, so the
                    // current back-button icon is kept as it is.
                    if (result == EmptyResult) return Unit
                    if (result is DrawableResult) {
                        val drawable = result.drawable
                        headerConfig.backButtonIcon = drawable
                        if (!headerConfig.G) headerConfig.j()
                    } else {
                        // Any ImageResult other than EmptyResult or DrawableResult is rejected
                        // here.
                        throw NoWhenBranchMatchedException()
                    }
                }
                Unit
            }
            2 -> {
                run {
                    val adapter = target as W0.c_2
                    val config = p1 as s2.m_2
                    // adapter.c must already hold a ReadableMap. Every option below is copied into
                    // config only when it is present, so absent keys leave config's existing
                    // values untouched.
                    val bundle = adapter.c as ReadableMap
                    val supportedTypes: List<Z2.d_2>?
                    val hasSupportedKey = bundle.hasKey("supported")
                    if (hasSupportedKey) {
                        val supportedArray = bundle.getArray("supported")
                        if (supportedArray != null) {
                            val supportedList = supportedArray.toArrayList()
                            if (supportedList != null) {
                                // Each entry is stringified and passed to the lookup, and entries
                                // it cannot map are dropped. An array holding only unknown names
                                // therefore sets g to an empty list rather than leaving it unset.
                                supportedTypes = supportedList.map { it.toString() }
                                    .mapNotNull { Z2.f.Companion.a(it).let { mapped -> if (mapped != null) Z2.d_2(mapped) else null } }
                            } else {
                                supportedTypes = null
                            }
                        } else {
                            supportedTypes = null
                        }
                    } else {
                        supportedTypes = null
                    }
                    if (supportedTypes != null) {
                        config.g = supportedTypes
                    }
                    // Values from adapter helper calls follow the same rule: only a non-null
                    // result overwrites the config field.
                    val color = adapter.w()
                    if (color != null) {
                        config.i = color
                    }
                    val holderDiscount: Boolean?
                    val hasHolderDiscount = bundle.hasKey("hideCvcStoredCard")
                    if (hasHolderDiscount) {
                        // getBoolean is reached only after hasKey succeeds, so a missing key
                        // leaves the field alone rather than forcing it to false.
                        holderDiscount = java.lang.Boolean.valueOf(bundle.getBoolean("hideCvcStoredCard"))
                    } else {
                        holderDiscount = null
                    }
                    if (holderDiscount != null) {
                        config.l = holderDiscount
                    }
                    val hideCvc: Boolean?
                    val hasHideCvc = bundle.hasKey("hideCvc")
                    if (hasHideCvc) {
                        hideCvc = java.lang.Boolean.valueOf(bundle.getBoolean("hideCvc"))
                    } else {
                        hideCvc = null
                    }
                    if (hideCvc != null) {
                        config.k = hideCvc
                    }
                    val showStoreDetails = adapter.u()
                    if (showStoreDetails != null) {
                        config.h = showStoreDetails
                    }
                    val address: s2.i?
                    val hasAddress = bundle.hasKey("addressVisibility")
                    if (hasAddress) {
                        val string = bundle.getString("addressVisibility")
                        // The value is lowercased with Locale.ROOT before matching, so "FULL" and
                        // "Full" both select the full branch. A key that is present but holds null
                        // fails the !! with a NullPointerException.
                        val result: s2.i = string!!.lowercase(Locale.ROOT).let {
                            when (it) {
                                "full" -> {
                                    // adapter.b must be a String here. The allowed country codes
                                    // default to an empty list when the key, the array or its list
                                    // is missing.
                                    val string2 = adapter.b as String
                                    val arrayList2: List<String>
                                    val hasArrayList2 = bundle.hasKey("allowedAddressCountryCodes")
                                    if (hasArrayList2) {
                                        val array = bundle.getArray("allowedAddressCountryCodes")
                                        if (array != null) {
                                            val list = array.toArrayList()
                                            if (list != null) {
                                                arrayList2 = list.map { it.toString() }
                                            } else {
                                                arrayList2 = emptyList()
                                            }
                                        } else {
                                            arrayList2 = emptyList()
                                        }
                                    } else {
                                        arrayList2 = emptyList()
                                    }
                                    val addressFactory = s2.c_2()
                                    s2.e_2(string2, arrayList2, addressFactory)
                                }
                                "lookup" -> s2.f()
                                "postal" -> {
                                    // The three postal spellings all build the same result from a
                                    // fresh s2.c_2.
                                    val payee = s2.c_2()
                                    s2.h_2(payee)
                                }
                                "postal_code" -> {
                                    val payee = s2.c_2()
                                    s2.h_2(payee)
                                }
                                "postalcode" -> {
                                    val payee = s2.c_2()
                                    s2.h_2(payee)
                                }
                                else -> {
                                    // Any other value falls back to s2.g_2.
                                    s2.g_2
                                }
                            }
                        }
                        address = result
                    } else {
                        address = null
                    }
                    if (address != null) {
                        config.q = address
                    }
                    val kcpVisibility: s2.s_2?
                    val hasKcpVisibility = bundle.hasKey("kcpVisibility")
                    if (hasKcpVisibility) {
                        val string = bundle.getString("kcpVisibility")
                        val result = string!!.lowercase(Locale.ROOT).let {
                            // Only "show", in any case, selects SHOW; any other string, such as
                            // "hidden", maps to HIDE.
                            if (it == "show") {
                                s2.s_2.SHOW
                            } else {
                                s2.s_2.HIDE
                            }
                        }
                        kcpVisibility = result
                    } else {
                        kcpVisibility = null
                    }
                    if (kcpVisibility != null) {
                        config.o = kcpVisibility
                    }
                    val socialSecurityVisibility: s2.t_2?
                    val hasSocialSecurityVisibility = bundle.hasKey("socialSecurity")
                    if (hasSocialSecurityVisibility) {
                        val string = bundle.getString("socialSecurity")
                        // Same rule as kcpVisibility: "Show" gives SHOW and anything else gives
                        // HIDE.
                        val result = string!!.lowercase(Locale.ROOT).let {
                            if (it == "show") {
                                s2.t_2.SHOW
                            } else {
                                s2.t_2.HIDE
                            }
                        }
                        socialSecurityVisibility = result
                    } else {
                        socialSecurityVisibility = null
                    }
                    if (socialSecurityVisibility != null) {
                        config.n = socialSecurityVisibility
                    }
                    val options: s2.o_2?
                    val hasInstallmentOptions = bundle.hasKey("installmentOptions")
                    if (hasInstallmentOptions) {
                        val map = bundle.getMap("installmentOptions")
                        if (map != null) {
                            val showAmount: Boolean
                            // showInstallmentAmount is looked up on the outer bundle, not inside
                            // the installmentOptions map, and defaults to false.
                            val hasShowAmount = bundle.hasKey("showInstallmentAmount")
                            if (hasShowAmount) {
                                showAmount = bundle.getBoolean("showInstallmentAmount")
                            } else {
                                showAmount = false
                            }
                            val list = java.util.ArrayList<s2.p_2>()
                            val iterator = map.keySetIterator()
                            var defaultForCard: s2.q? = null
                            // Each key is either "card", matched ignoring case, or a name passed
                            // to the same lookup used for supported types. Entries whose value is
                            // not a map are skipped.
                            while (iterator.hasNextKey()) {
                                val key = iterator.nextKey()
                                val planConfig = map.getMap(key) ?: continue
                                val values = planConfig.getArray("values")
                                if (values != null) {
                                    val valuesList = values.toArrayList()
                                    if (valuesList != null) {
                                        // Only installment counts above one are kept
                                        val filteredValues = valuesList.mapNotNull { (it as? Number)?.toInt() }.filter { it > 1 }.ifEmpty { null }
                                        // Example: values [1, 3.0, 6] become [3, 6] because
                                        // doubles are truncated by toInt. Values [1], or
                                        // non-numbers only, become null, and the entry is skipped.
                                        if (filteredValues != null) {
                                            // Revolving is enabled only when the plans array
                                            // contains the exact string "revolving".
                                            val enabledPlans = if (planConfig.hasKey("plans")) planConfig.getArray("plans")?.toArrayList()?.map { it.toString() } ?: emptyList() else emptyList()
                                            val enableRevolving = enabledPlans.contains("revolving")
                                            // If several keys match "card" ignoring case, such as
                                            // "card" and "CARD", the last one iterated wins,
                                            // because defaultForCard is reassigned.
                                            if (key.equals("card", ignoreCase = true)) {
                                                defaultForCard = s2.q(filteredValues, enableRevolving)
                                            } else {
                                                // Keys the lookup cannot map are dropped without any
                                                // report.
                                                val type = Z2.f.Companion.a(key)
                                                if (type != null) {
                                                    val type2 = Z2.d_2(type)
                                                    val installmentOptionsx = s2.p_2(type2, filteredValues, enableRevolving)
                                                    list.add(installmentOptionsx)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Options are built only when at least one entry survived filtering;
                            // otherwise config.p keeps its previous value.
                            options = if (defaultForCard != null || list.isNotEmpty()) {
                                s2.o_2(defaultForCard, list, showAmount)
                            } else {
                                null
                            }
                        } else {
                            options = null
                        }
                    } else {
                        options = null
                    }
                    if (options != null) {
                        config.p = options
                    }
                }
                Unit
            }
            3 -> {
                val action = target as Function0<*>
                // p1 is ignored, and whatever the stored action returns becomes the result.
                action.invoke()
            }
            4 -> {
                val dimension = target as Pi.l_2
                // p1 must be an Int; the result of g is returned.
                dimension.g(p1 as Int)
            }
            5 -> {
                val navigator = target as Rg.g_2
                val nightMode = p1 as Int
                val context = navigator.j
                // 16 and 32 are Configuration.UI_MODE_NIGHT_NO and UI_MODE_NIGHT_YES
                if (nightMode != 16) {
                    if (nightMode != 32) {
                        // Any value other than 16 or 32 takes this theme.
                        context.setTheme(2131821494)
                    } else {
                        context.setTheme(2131821486)
                    }
                } else {
                    context.setTheme(2131821508)
                }
                val fragment = navigator.q
                // The theme is set before K is called, so K receives the context with its theme
                // already replaced.
                fragment.K(context, navigator)
                Unit
            }
            6 -> {
                val host = target as ReactHostImpl
                val task = p1 as a9.g_2<*>

                // When f() is true, the task is handed to host.e's executor wrapped in a kind-16
                // DispatchRunnable; otherwise its result is read here at once.
                if (task.f()) {
                    host.e.execute(DispatchRunnable(16, host, task))
                } else {
                    // A null task result ends in IllegalStateException through error().
                    val creationResult = (task.d() ?: error("Required value was null.")) as Z8.t_2
                    val reactContext = creationResult.b
                    val isFirstTimeCreatingReactInstance = creationResult.c
                    val lifecycleState = host.o
                    val currentState = lifecycleState.c as LifecycleState
                    val eventLogger = lifecycleState.b as Bb.q
                    // When this is the first instance and the host is not yet RESUMED, the context
                    // is resumed and the state moved to RESUMED. In every other case onHostResume
                    // is called only if the state is already RESUMED, and the state is left
                    // unchanged.
                    if (isFirstTimeCreatingReactInstance && currentState != LifecycleState.RESUMED) {
                        val activity = host.b()
                        if ((lifecycleState.c as LifecycleState) != LifecycleState.RESUMED) {
                            eventLogger.a("ReactContext.onHostResume()", null)
                            reactContext.onHostResume(activity)
                            lifecycleState.c = LifecycleState.RESUMED
                        }
                    } else {
                        val activity = host.b()
                        if ((lifecycleState.c as LifecycleState) == LifecycleState.RESUMED) {
                            eventLogger.a("ReactContext.onHostResume()", null)
                            reactContext.onHostResume(activity)
                        }
                    }

                    host.n.a("getOrCreateReactInstanceTask()", "Executing ReactInstanceEventListeners")
                    val reactInstanceEventListenerIterator = host.q.iterator()
                    if (reactInstanceEventListenerIterator.hasNext()) {
                        throw q0.a_2.g(reactInstanceEventListenerIterator)
                    }
                }
                Unit
            }
            7 -> {
                val inspectorTarget = target as ReactHostInspectorTarget
                val frameTimingsSequence = p1 as FrameTimingSequence
                inspectorTarget.recordFrameTimings(frameTimingsSequence)
                Unit
            }
            8 -> {
                run {
                    val owner = target as bj.c_2
                    // p1 is ignored; d is always called with null.
                    owner.d(null)
                }
                Unit
            }
            9 -> {
                // Whatever NativeAnimatedModule.d returns is passed back unchanged.
                NativeAnimatedModule.d(target as HashSet<*>, p1 as ReadableArrayBuilder)
            }
            10 -> {
                run {
                    val descriptor = target as gj.f
                    // The result has the form "name: text", with the name from f and the text from
                    // g's a(); f and g are read with the same index, so both must reach it.
                    val index = p1 as Int
                    "${descriptor.f[index]}: ${descriptor.g[index].a()}"
                }
            }
            11 -> {
                val collection = target as ih.a_2<*>
                // Comparing by identity keeps a collection that contains itself from recursing
                // without end when it is printed.
                if (p1 === collection) "(this Collection)" else p1.toString()
            }
            12 -> {
                val serializer = target as ij.v_2
                val builder = p1 as gj.a_2
                // The cast list replaces whatever annotations builder.b held before.
                builder.b = serializer.c as List<Annotation>
                Unit
            }
            13 -> {
                val descriptor = target as ij.Q_2
                val index = p1 as Int
                "${descriptor.e[index]}: ${descriptor.i(index).a()}"
            }
            14 -> {
                val encoder = target as kj.r_2
                val node = p1 as jj.m_2
                // The node is written under the last entry of encoder.a, so a must be non-empty or
                // last() throws NoSuchElementException.
                encoder.L(encoder.a.last() as String, node)
                Unit
            }
            15 -> {
                run {
                    val argument = p1 as KTypeProjection
                    val variance = argument.variance
                    val type = argument.type
                    // A null variance is the star projection, printed as "*". For example, IN with
                    // a type gives "in " followed by the type's text.
                    if (variance == null) {
                        "*"
                    } else {
                        // Types of class I_2 render through f(true); any other type falls back to
                        // toString, and a null type prints "null".
                        val typeString = (type as? I_2)?.f(true) ?: type.toString()
                        when (variance) {
                            KVariance.INVARIANT -> {
                                typeString
                            }

                            KVariance.IN -> "in ".plus(typeString)
                            KVariance.OUT -> "out ".plus(typeString)
                        }
                    }
                }
            }
            16 -> {
                val dispatcher = target as r8.b_2
                val command = p1 as s8.b_2
                if (u8.c_2.b()) {
                    a7.c_2.c(command, "dispatchMountItems: Executing viewCommandMountItem")
                }
                try {
                    dispatcher.d(command)
                } catch (e: RetryableMountingLayerException) {
                    // Retry a failed view command once before reporting it
                    if (command.a == 0) {
                        // The counter a on the command records the retry, so a second
                        // RetryableMountingLayerException is logged as a soft exception instead of
                        // retrying again.
                        command.a++
                        dispatcher.a(command)
                    } else {
                        val message = "Caught exception executing ViewCommand: $command"
                        ReactSoftExceptionLogger.logSoftException(
                            "MountItemDispatcher",
                            ReactNoCrashSoftException(message, e)
                        )
                    }
                } catch (e: Throwable) {
                    // Other failures are logged as soft exceptions rather than rethrown, so they
                    // do not propagate out of invoke.
                    val message = "Caught exception executing ViewCommand: $command"
                    val runtimeException = RuntimeException(message, e)
                    ReactSoftExceptionLogger.logSoftException("MountItemDispatcher", runtimeException)
                }
                Unit
            }
            17 -> {
                DispatchHolder.h(target as DispatchHolder, p1 as wg.a_2)
                Unit
            }
            else -> {
                val transform = target as xg.h_2
                // Every kind above 17 lands here and returns b()'s height as a Float; it fails
                // unless target is an xg.h_2.
                transform.b().height.toFloat()
            }
        }
    }
}
