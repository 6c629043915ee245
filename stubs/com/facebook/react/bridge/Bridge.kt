// Stand-ins for React Native's bridge types: contexts, modules, maps and arrays sent to JavaScript.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule

interface NativeModule {
    fun getName(): String = javaClass.simpleName
}

interface JavaScriptModule

/** Marks a module method that JavaScript may call; a blocking synchronous one returns its value. */
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod(val isBlockingSynchronousMethod: Boolean = false)

abstract class ReactContextBaseJavaModule(@JvmField val reactApplicationContext: ReactApplicationContext) : NativeModule

/** Told of the results of activities that a module started. */
interface ActivityEventListener {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: android.content.Intent?)
}

open class ReactContext(base: Context) : ContextWrapper(base) {
    private val activityEventListeners = java.util.concurrent.CopyOnWriteArrayList<ActivityEventListener>()

    fun addActivityEventListener(listener: ActivityEventListener) {
        activityEventListeners.add(listener)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        activityEventListeners.forEach { it.onActivityResult(activity, requestCode, resultCode, data) }
    }

    var currentActivity: Activity? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : JavaScriptModule> getJSModule(moduleInterface: Class<T>): T =
        DeviceEventManagerModule.emitter as T
}

class ReactApplicationContext(base: Context) : ReactContext(base)

class JSBundleLoader(val assetUrl: String) {
    companion object {
        @JvmStatic
        fun createAssetLoader(context: Context, assetUrl: String, loadSynchronously: Boolean) = JSBundleLoader(assetUrl)
    }
}

/** React Native's native map, here over a LinkedHashMap; its string form is what the log shows. */
open class WritableNativeMap : ReadableMap {
    @JvmField val values = LinkedHashMap<String, Any?>()

    fun putString(key: String, value: String?) { values[key] = value }
    fun putBoolean(key: String, value: Boolean) { values[key] = value }
    fun putInt(key: String, value: Int) { values[key] = value }
    fun putDouble(key: String, value: Double) { values[key] = value }
    fun putNull(key: String) { values[key] = null }
    fun putMap(key: String, value: WritableNativeMap?) { values[key] = value }
    fun putArray(key: String, value: WritableNativeArray?) { values[key] = value }

    override fun getString(name: String): String? = if (values.containsKey(name)) values[name] as String? else throw NoSuchElementException(name)
    override fun getInt(name: String): Int = (values[name] ?: throw NoSuchElementException(name)) as Int

    override fun toString() = values.toString()
}

/** React Native's native array, here over an ArrayList. */
open class WritableNativeArray : ReadableArray {
    @JvmField val values = ArrayList<Any?>()

    fun pushString(value: String?) { values.add(value) }
    fun pushMap(value: WritableNativeMap?) { values.add(value) }
    fun pushInt(value: Int) { values.add(value) }
    fun pushDouble(value: Double) { values.add(value) }

    override fun size() = values.size
    override fun getString(index: Int) = values[index] as String?

    override fun toString() = values.toString()
}
