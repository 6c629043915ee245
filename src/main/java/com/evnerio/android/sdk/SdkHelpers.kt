/*
 * Top-level helpers for small arithmetic, string building, provider and registry population, view
 * state and resource closing. They share no state; each works only on its arguments and the shared
 * objects it names. The SdkHelpers class re-exposes three of them as JVM static members through
 * its companion object.
 */
package com.evnerio.android.sdk

import android.content.res.TypedArray
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import callbacks.ResultCallback
import com.melnerio.data.DatabaseManager
import com.tencent.mm.opensdk.utils.Log
import components.ComponentRegistry
import defaults.DefaultModule
import factories.FactoryModule
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import logging.LogLevel
import logging.Logger2
import crypto.ec.FieldElement
import org.conscrypt.OpenSSLProvider
import reflection.PropertyAccessor
import registration.Registrar
import text.TextEncoder

/**
 * The answer comes from Logger2.shared.isEnabled for the given level.
 */
fun isAllowed(logger: Logger2, level: LogLevel): Boolean = Logger2.shared.isEnabled(level)

/**
 * Int addition wraps on overflow, so Int.MAX_VALUE plus 1 gives Int.MIN_VALUE.
 */
fun sumFour(first: Int, second: Int, third: Int, fourth: Int): Int = first + second + third + fourth

fun registerFactoryModule(callback: ResultCallback) { Registrar.register(callback, FactoryModule(7)) }

/**
 * Example: value 5, start 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
 */
fun lerp(value: Float, start: Float, scale: Float, offset: Float): Float = (value - start) * scale + offset

/**
 * Integer division truncates toward zero: 7, 0, 2, 1 gives 3 + 1 = 4, and a divisor of 0 throws
 * ArithmeticException.
 */
fun scaleOffset(value: Int, start: Int, divisor: Int, offset: Int): Int = (value - start) / divisor + offset

/**
 * Example: 3, 4, 5, 6 gives 3 * 4 + 5 + 6 = 23; Long overflow wraps silently.
 */
fun multiplyAdd(value: Long, factor: Long, addend: Long, extra: Long): Long = value * factor + addend + extra

fun reflectProperty(owner: Class<*>, name: String, signature: String, factory: kotlin.jvm.internal.D_2): PropertyAccessor = factory.e(kotlin.jvm.internal.r_2(owner, name, signature))

/**
 * An offset of 1 returns the last element; 0 or any offset larger than the size throws
 * IndexOutOfBoundsException.
 */
fun getFromEnd(list: ArrayList<*>, offset: Int): Any? = list[list.size - offset]

/**
 * Example: 5 with prefix "n=" gives "n=5".
 */
fun appendInt(value: Int, prefix: String): String = StringBuilder(prefix).append(value).toString()

fun appendIntWithSuffix(value: Int, prefix: String, suffix: String): String = StringBuilder(prefix).append(value).append(suffix).toString()

fun appendViewInfo(view: RecyclerView, builder: StringBuilder): String { builder.append(view.B()); return builder.toString() }

/**
 * The caller's builder is mutated, so it keeps the appended text after the string is returned.
 */
fun appendEncoded(value: String, builder: StringBuilder): String { builder.append(StringEncoder.encode(value)); return builder.toString() }

/**
 * Example: true and ';' append "true;" to whatever the builder already holds.
 */
fun appendBoolAndChar(builder: StringBuilder, flag: Boolean, suffix: Char): String { builder.append(flag); builder.append(suffix); return builder.toString() }

fun appendBoolAndString(builder: StringBuilder, flag: Boolean, suffix: String): String { builder.append(flag); builder.append(suffix); return builder.toString() }

/**
 * This returns the builder rather than a string, so the caller can keep appending.
 */
fun buildIntPair(value: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)

/**
 * Example: "[", 1, ",", 2, "]" builds "[1,2]".
 */
fun buildFiveParts(prefix: String, first: Int, separator: String, second: Int, suffix: String): StringBuilder = StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)

fun buildThreeParts(first: String, second: String, third: String): StringBuilder = StringBuilder(first).append(second).append(third)

/**
 * Both entries are put on the provider; the returned builder is new, empty and unrelated to it.
 */
fun putTwoEntries(provider: OpenSSLProvider, key: String, value: String, secondKey: String, secondValue: String): StringBuilder { provider.put(key, value); provider.put(secondKey, secondValue); return StringBuilder() }

/**
 * traceCall runs before a new, empty list is returned.
 */
fun createEmptyList(flag: Boolean): ArrayList<Any> { DatabaseManager.traceCall(flag); return ArrayList() }

/**
 * This computes base squared plus first plus second using FieldElement arithmetic.
 */
fun combineThree(base: FieldElement, first: FieldElement, second: FieldElement): FieldElement = base.square().add(first).add(second)

fun registerDefaultModule(callback: ResultCallback) { Registrar.register(callback, DefaultModule()) }

fun setViewState(text: EditText, visibility: Int, focusable: Boolean, focusableInTouchMode: Boolean) { text.visibility = visibility; text.isFocusable = focusable; text.isFocusableInTouchMode = focusableInTouchMode }

/**
 * Each class is registered and immediately declared as providing its paired service.
 */
fun registerTwoProviders(registry: ComponentRegistry, first: Class<*>, firstService: Class<*>, second: Class<*>, secondService: Class<*>) { registry.register(first).provides(firstService); registry.register(second).provides(secondService) }

fun closeResource(closeable: AutoCloseable?) {
    // A null argument reaches the else branch and throws IllegalArgumentException.
    when (closeable) {
        is AutoCloseable -> closeable.close()
        is ExecutorService -> {
            // In this branch the common pool is never shut down.
            if (closeable !== ForkJoinPool.commonPool()) {
                var terminated = closeable.isTerminated
                if (!terminated) {
                    closeable.shutdown()
                    var interrupted = false
                    // Keeps waiting until the executor has finished; an interrupt forces shutdownNow once
                    while (!terminated) {
                        try {
                            // Each wait lasts at most one day; a false result simply loops again.
                            terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                closeable.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        // The interrupt swallowed by the catch is restored on the current thread
                        // once waiting ends.
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
        is TypedArray -> closeable.recycle()
        else -> throw IllegalArgumentException()
    }
}

/**
 * A null message is appended as the text "null".
 */
fun logError(e: Exception, builder: StringBuilder, tag: String) { builder.append(e.message); Log.e(tag, builder.toString()) }

/**
 * This returns normally only for null; any other value throws ClassCastException.
 */
fun requireNull(value: Any?) { if (value == null) { } else throw ClassCastException() }

/**
 * The builder is modified in place and not returned.
 */
fun appendEncodedPair(value: String, suffix: String, builder: StringBuilder) { builder.append(TextEncoder.encode(value)); builder.append(suffix) }

/**
 * The whole builder contents, including any text it held before, are stored under key.
 */
fun appendAndPut(builder: StringBuilder, first: String, second: String, provider: OpenSSLProvider, key: String) { builder.append(first); builder.append(second); provider.put(key, builder.toString()) }

/**
 * HashSet ignores duplicates, so the set grows by zero to four elements.
 */
fun addAllToSet(set: HashSet<String>, first: String, second: String, third: String, fourth: String) { set.add(first); set.add(second); set.add(third); set.add(fourth) }

/**
 * The callers name these helpers as static members of a class SdkHelpers, and extend it.
 */
open class SdkHelpers {
    companion object {
        /**
         * The fully qualified name makes this call the top-level function; an unqualified call
         * would resolve to this member and recurse forever.
         */
        @JvmStatic fun appendInt(value: Int, prefix: String): String = com.evnerio.android.sdk.appendInt(value, prefix)

        /**
         * surround delegates to appendIntWithSuffix: 5, "(", ")" gives "(5)".
         */
        @JvmStatic fun surround(value: Int, prefix: String, suffix: String): String = appendIntWithSuffix(value, prefix, suffix)

        /**
         * mulAdd has the same overflow behavior as multiplyAdd.
         */
        @JvmStatic fun mulAdd(value: Long, factor: Long, addend: Long, extra: Long): Long = multiplyAdd(value, factor, addend, extra)
    }
}
