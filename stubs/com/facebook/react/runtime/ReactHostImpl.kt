// Stand-in for React Native's ReactHostImpl: there is no JavaScript runtime here; starting the host creates the
// native modules of every package of its delegate on one ReactApplicationContext, as the runtime does when it loads.
package com.facebook.react.runtime

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultReactHostDelegate
import com.facebook.react.fabric.ComponentFactory
import host.ReactHostApi

class ReactHostImpl(
    private val context: Context,
    private val delegate: DefaultReactHostDelegate,
    private val componentFactory: ComponentFactory,
) : ReactHostApi {
    var reactContext: ReactApplicationContext? = null
        private set
    val nativeModules = ArrayList<NativeModule>()

    @Synchronized
    override fun start() {
        if (reactContext != null) return
        val ctx = ReactApplicationContext(context)
        reactContext = ctx
        for (reactPackage in delegate.reactPackages) {
            nativeModules.addAll(reactPackage.createNativeModules(ctx))
        }
        Log.i("ReactHost", "started ${delegate.jsMainModulePath} with ${nativeModules.size} native modules")
    }

    override fun onHostResume(activity: android.app.Activity) {
        reactContext?.currentActivity = activity
    }

    override fun onActivityResult(activity: android.app.Activity, requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        reactContext?.onActivityResult(activity, requestCode, resultCode, data)
    }

    /** Obfuscated failure handler (f) and instance counter (v) that an R8-merged runnable names. */
    fun f(error: Throwable) {}

    companion object {
        @JvmField var v = 0
    }
}
