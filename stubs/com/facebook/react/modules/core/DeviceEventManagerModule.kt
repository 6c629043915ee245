// Stand-in for React Native's device event emitter: there is no JavaScript here, so each event is logged and kept.
package com.facebook.react.modules.core

import android.util.Log
import com.facebook.react.bridge.JavaScriptModule

class DeviceEventManagerModule {
    interface RCTDeviceEventEmitter : JavaScriptModule {
        fun emit(eventName: String, data: Any?)
    }

    companion object {
        /** Every event sent to JavaScript, in order, as name and payload. */
        @JvmField val sent: MutableList<Pair<String, Any?>> = java.util.Collections.synchronizedList(ArrayList())

        @JvmField val emitter = object : RCTDeviceEventEmitter {
            override fun emit(eventName: String, data: Any?) {
                sent.add(eventName to data)
                Log.i("ReactNativeJS", "event $eventName: $data")
            }
        }
    }
}
