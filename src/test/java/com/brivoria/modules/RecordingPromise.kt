package com.brivoria.modules

import android.os.Looper
import com.brivoria.MainActivity
import com.brivoria.MainApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.runtime.ReactHostImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The answer a JavaScript caller gets: the resolved value, or the code it was rejected with. */
class RecordingPromise : Promise {
    private val done = CountDownLatch(1)
    var value: Any? = null
    var rejected: String? = null

    override fun resolve(value: Any?) {
        this.value = value
        done.countDown()
    }

    override fun reject(code: String, message: String?, throwable: Throwable?) {
        rejected = code
        done.countDown()
    }

    /** Runs the main thread's queue and waits for the answer. */
    fun await(): Any? {
        shadowOf(Looper.getMainLooper()).idle()
        check(done.await(5, TimeUnit.SECONDS)) { "no answer" }
        return value
    }

    fun map() = await() as WritableNativeMap
}

/** Starts the app to resumed and returns its native module of the given type. */
inline fun <reified T : NativeModule> startedModule(): T {
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val host = (RuntimeEnvironment.getApplication() as MainApplication).reactHost as ReactHostImpl
    return host.nativeModules.filterIsInstance<T>().single()
}
