// Stand-in for React Native's Promise: the answer of a native method to a JavaScript call.
package com.facebook.react.bridge

interface Promise {
    fun resolve(value: Any?)
    fun reject(code: String, message: String?, throwable: Throwable?)
}
