// Stand-ins for React Native's ReadableMap and ReadableArray: the arguments of a JavaScript call.
package com.facebook.react.bridge

interface ReadableMap {
    /** Throws NoSuchElementException when the key is absent, as React Native's map does. */
    fun getString(name: String): String?
    fun getInt(name: String): Int
}

interface ReadableArray {
    fun size(): Int
    fun getString(index: Int): String?
}
