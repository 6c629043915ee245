/*
 * Gathers static helpers with several jobs: a compare-and-set retry loop, an ISO-8601 duration
 * parser and its encoders, suppressed-exception attachment, view lookup, blocking future retrieval
 * that ignores interrupts, reflection lookups over class metadata, default creators for JDK
 * collection types, React Native map builders and an HTTP cacheability check. parseIsoDuration
 * sums its components through durationOfLong and durationOfDouble. Those pick encodeNanos (low bit
 * 0) while the value fits the nanosecond range, and fall back to a millisecond form through
 * encodeLong (low bit 1). Subclasses supply the abstract compare and update operations.
 */
package util.common

import android.view.View
import android.view.ViewGroup
import cachecontrol.CachePolicyParser
import collect.MapBuilders
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.fasterxml.jackson.core.l_2
import com.fasterxml.jackson.databind.deser.std.z_2
import com.google.android.gms.internal.play_billing.M_2
import com.google.android.gms.internal.play_billing.t0_2
import conversion.UnitConversions
import creation.InstanceCreator
import creation.defaults.ConstantCreator
import creation.defaults.StandardCreator
import descriptors.ConstructorDescriptor
import futures.ListenableWork
import http.CachePolicy
import http.HttpHeaders
import http.HttpResponse
import http2.HttpRequest
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringWriter
import java.util.Collections
import java.util.LinkedList
import java.util.Properties
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import numbers.MathUtils
import pairs.KeyMapping
import pending.CallbackEntry
import pending.DeclarationalResult
import pending.ExecutorWorker
import platform.PlatformVersion
import reflection.ThrowableMethods
import strings.StringFormat
import text.TextPrefixes
import text.TextSlices
import text.TextUtils2
import timing.TimeSpan
import timing.TimeSpanUnit
import typeinfo.AppNameComparator
import typeinfo.FunctionRef
import typeinfo.RestartThread
import typeinfo.impl.CallableImpl
import typeinfo.impl.ClassData
import typeinfo.impl.ClassImpl
import typeinfo.impl.FunctionImpl

/**
 * Shared static helpers; subclasses provide the atomic update operations.
 */
abstract class CommonUtils {

    abstract fun compareObjects(
        scope: DeclarationalResult,
        left: Any?,
        right: Any?,
    ): Boolean

    abstract fun compareHandles(
        scope: DeclarationalResult,
        left: ExecutorWorker,
        right: ExecutorWorker?,
    ): Boolean

    abstract fun compareStates(
        scope: DeclarationalResult,
        left: CallbackEntry?,
        right: CallbackEntry?,
    ): Boolean

    abstract fun setOwner(
        seed: ExecutorWorker,
        validator: Thread?,
    )

    abstract fun swapItems(
        left: ExecutorWorker,
        right: ExecutorWorker?,
    )

    companion object {
        // Shared mutable slot with no reads or writes inside this class, so its lifecycle belongs
        // entirely to callers.
        @JvmField
        var state: UtilState? = null

        // Volatile, so a write made on one thread is visible to readers on other threads without
        // locking.
        @JvmField
        @Volatile
        var ready: Boolean = false

        // Returns true as soon as compareAndSet succeeds. It returns false once the field no
        // longer holds expected by reference identity. While the field still holds expected, a
        // failed compareAndSet is simply retried.
        @JvmStatic
        fun casFieldLoop(
            updater: AtomicReferenceFieldUpdater<M_2, Any?>,
            obj: M_2,
            expected: Any?,
            newState: Any?
        ): Boolean {
            while (true) {
                if (updater.compareAndSet(obj, expected, newState)) return true
                if (updater.get(obj) !== expected && updater.get(obj) !== expected) return false
            }
        }

        /**
         * Parses an ISO-8601 duration string (e.g. "PT1H30M") into the encoded duration value.
         */
        @JvmStatic
        fun parseIsoDuration(value: String): Long {
            val length = value.length
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }
            val first = value[0]
            // An optional leading sign is skipped here and applied only at the end, so "-PT1H"
            // parses as one hour and is then negated.
            val start = if (first != '+' && first != '-') 0 else 1
            val negative = start > 0 && TextUtils2.startsWithChar(value, '-')
            // A lone "+" or "-" has no 'P' to check, so it is rejected before indexing.
            if (length <= start) {
                throw IllegalArgumentException("No components")
            }
            if (value[start] != 'P') {
                throw IllegalArgumentException()
            }
            var index = start + 1
            // A bare "P" (or "+P") has no components and is rejected.
            if (index == length) {
                throw IllegalArgumentException()
            }
            var previousUnit: TimeSpanUnit? = null
            var result = 0L
            var inTimePart = false
            while (index < length) {
                if (value[index] == 'T') {
                    // 'T' may appear only once and must be followed by something, so "P1DTT" and
                    // "P1DT" both throw.
                    if (inTimePart || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    inTimePart = true
                    continue
                }
                var end = index
                // Digits and the characters '+', '-' and '.' are gathered into the number. The
                // first other character ends it and must be the unit letter.
                while (end < value.length) {
                    val c = value[end]
                    if (('0' > c || c >= ':') && !TextUtils2.containsChar("+-.", c)) {
                        break
                    }
                    end++
                }
                val component = value.substring(index, end)
                // An empty number means a unit letter came straight after 'P' or 'T', as in "PD"
                // or "PTH".
                if (component.length == 0) {
                    throw IllegalArgumentException()
                }
                index = component.length + index
                // index now points just past the number. Reaching the end means a number with no
                // unit, as in "PT5".
                if (index < 0 || index >= value.length) {
                    throw IllegalArgumentException("Missing unit for value " + component)
                }
                val unitChar = value[index]
                index++
                val unit: TimeSpanUnit
                // Before 'T' only days are accepted, so Y, M and W designators throw. After 'T'
                // only H, M and S are accepted.
                if (!inTimePart) {
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                    unit = TimeSpanUnit.DAYS
                } else {
                    unit = when (unitChar) {
                        'H' -> TimeSpanUnit.HOURS
                        'M' -> TimeSpanUnit.MINUTES
                        'S' -> TimeSpanUnit.SECONDS
                        else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                }
                // Components must appear in strictly descending TimeSpanUnit order. So "PT1M1H"
                // throws, and so does a repeated unit such as "PT1H1H".
                if (previousUnit != null && previousUnit <= unit) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }
                val dot = TextUtils2.indexOfChar(component, '.')
                // Only seconds may carry a fraction. "PT1.5S" adds durationOfLong(1, SECONDS) and
                // then durationOfDouble(.5, SECONDS), since the fraction keeps its leading dot. A
                // fraction on another unit, or one with no whole part such as ".5S", goes to
                // parseLongValue, whose toLong throws NumberFormatException.
                if (unit == TimeSpanUnit.SECONDS && dot > 0) {
                    val whole = component.substring(0, dot)
                    val sum = TimeSpan.add(result, durationOfLong(parseLongValue(whole), unit))
                    val fraction = component.substring(dot)
                    result = TimeSpan.add(sum, durationOfDouble(fraction.toDouble(), unit))
                } else {
                    result = TimeSpan.add(result, durationOfLong(parseLongValue(component), unit))
                }
                previousUnit = unit
            }
            // The sign is applied once to the summed total, so every component shares it.
            // "-P1DT2H" negates 26 hours.
            if (negative) {
                return TimeSpan.negate(result)
            }
            return result
        }

        @JvmStatic
        fun addSuppressedException(throwable: Throwable, exception: Throwable) {
            if (throwable !== exception) {
                val version = PlatformVersion.major
                if (version != null && version < 19) {
                    val method = ThrowableMethods.addSuppressed
                    method?.invoke(throwable, exception)
                } else {
                    throwable.addSuppressed(exception)
                }
            }
        }

        @JvmStatic
        fun durationOfLong(value: Long, unit: TimeSpanUnit): Long {
            // This limit is below Long.MAX_VALUE / 2 (4611686018427387903), so encodeNanos's left
            // shift cannot overflow. Converted into unit it becomes the accepted range, roughly
            // 4611686018 for SECONDS. Values outside it are converted to milliseconds, passed
            // through t0_2.n and encoded with tag bit 1.
            val maxNanos = 4611686018426999999L
            val nsRange = UnitConversions.convertWithinRange(
                maxNanos,
                TimeSpanUnit.NANOSECONDS,
                unit
            )
            return when (value) {
                in -nsRange..nsRange -> encodeNanos(
                    UnitConversions.convertWithinRange(
                        value,
                        unit,
                        TimeSpanUnit.NANOSECONDS
                    )
                )
                else -> encodeLong(
                    t0_2.n(
                        UnitConversions.convertLong(
                            value,
                            unit,
                            TimeSpanUnit.MILLISECONDS
                        )
                    )
                )
            }
        }

        @JvmStatic
        fun durationOfInt(value: Int, unit: TimeSpanUnit): Long {
            // Any Int in a unit up to SECONDS fits the nanosecond range: 2147483647 seconds is
            // about 2.1e18 ns, under the 4.6e18 limit. So the range check is skipped for those
            // units, and larger units go through durationOfLong.
            if (unit <= TimeSpanUnit.SECONDS) {
                return encodeNanos(UnitConversions.convertWithinRange(value.toLong(), unit, TimeSpanUnit.NANOSECONDS))
            }
            return durationOfLong(value.toLong(), unit)
        }

        @JvmStatic
        fun durationOfDouble(value: Double, unit: TimeSpanUnit): Long {
            val nanos = UnitConversions.convertDouble(value, unit, TimeSpanUnit.NANOSECONDS)
            // NaN is rejected outright. Infinities and other large values fail the range test
            // below and take the millisecond path instead.
            if (nanos.isNaN()) {
                throw IllegalArgumentException("Duration value cannot be NaN.")
            }
            val rounded = MathUtils.roundToLong(nanos)
            // Uses the same nanosecond window as durationOfLong. For example, 1e10 seconds is 1e19
            // ns, which is out of range, so it is recomputed as 1e13 ms and handed to
            // durationOfMillis.
            if (-4611686018426999999L <= rounded && rounded < 4611686018427000000L) {
                return encodeNanos(rounded)
            }
            return durationOfMillis(MathUtils.roundToLong(UnitConversions.convertDouble(value, unit, TimeSpanUnit.MILLISECONDS)))
        }

        @JvmStatic
        fun durationOfMillis(value: Long): Long {
            // Milliseconds inside this window stay within the nanosecond limit after multiplying
            // by 1,000,000. For example, 5 ms becomes 5,000,000 ns, encoded as 10,000,000. Larger
            // magnitudes keep the millisecond scale with tag bit 1.
            if (-4611686018426L <= value && value < 4611686018427L) {
                return encodeNanos(value * 1000000)
            }
            return encodeLong(t0_2.n(value))
        }

        @JvmStatic
        fun parseLongValue(input: String): Long {
            val len = input.length

            // Adjust for sign
            var index = if (len > 0 && TextUtils2.containsChar("+-", input[0])) 1 else 0
            // The digit scan runs only when more than 16 characters follow the sign. A non-digit
            // stops it, and the string is left to toLong, which throws NumberFormatException.
            if (len - index > 16) {
                // Count the significant digits after leading zeros
                var firstSignificant = index
                var allDigits = true
                while (index < len) {
                    val c = input[index]
                    if (c == '0') {
                        if (firstSignificant == index) {
                            ++firstSignificant
                        }
                    } else if (c !in '1'..'9') {
                        allDigits = false
                        break
                    }
                    ++index
                }
                // More than 16 significant digits: clamp to the Long range
                if (allDigits && len - firstSignificant > 16) {
                    return if (input[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
                }
            }

            // A '+' followed by a digit is dropped before parsing, so "+007" yields 7. A lone "+"
            // or an empty string reaches toLong and throws.
            if (TextPrefixes.startsWith(input, "+", false) && len > 1) {
                if (input[1] in '0'..'9') {
                    return TextSlices.drop(1, input).toLong()
                }
            }
            return input.toLong()
        }

        @JvmStatic
        fun createErrorMap(msg: String?): WritableMap {
            // Builds a React Native bridge map with "message" as its only key.
            val evt = Arguments.createMap()
            evt.putString("message", msg)
            return evt
        }

        @JvmStatic
        fun findViewByIdRecursive(targetId: Int, view: View?): View? {
            // Only the children of a ViewGroup are searched, each through findViewById, which also
            // matches the child itself. The first hit in child order wins. The passed view is
            // never matched itself, and a null or non-group view returns null.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    val result = child.findViewById<View?>(targetId)

                    if (result != null) {
                        return result
                    }
                }
            }
            return null
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun ListenableWork<*>.getUninterruptibly() {
            // The future must already be done, otherwise check throws IllegalStateException. get()
            // is retried after each InterruptedException. The interrupt flag is restored on the
            // current thread before returning or rethrowing, so callers still see it. The value
            // from get() is discarded, and failures such as ExecutionException propagate.
            check(isDone) { StringFormat.format("Future was expected to be done: %s", this) }
            var interrupted = false
            while (true) {
                try {
                    get()
                } catch (e: InterruptedException) {
                    interrupted = true
                    continue
                } catch (throwable: Throwable) {
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw throwable
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                return
            }
        }

        @JvmStatic
        fun findFirstConcreteClass(cls: AppNameComparator): AppNameComparator? {
            // Returns the first nested class whose descriptor reports a companion, or null if
            // there is none. Each entry is cast to ClassImpl, so another implementation throws
            // ClassCastException.
            for (nested in cls.nestedClasses() as Iterable<*>) {
                val nestedClass = nested as AppNameComparator
                if ((nestedClass as ClassImpl).descriptor.isCompanion()) {
                    return nestedClass
                }
            }
            return null
        }

        /**
         * Returns a creator for well-known JDK collection and map classes, or null if
         * the class is not one of them.
         */
        @JvmStatic
        fun findJsonHandler(jsonClass: Class<*>): InstanceCreator? {
            // l_2 is tested before the Collection and Map branches and gets its own z_2 creator.
            if (jsonClass == l_2::class.java) {
                return z_2(l_2::class.java)
            }
            // Collections are matched by exact class, so subclasses of ArrayList or HashSet get
            // null. The empty singletons are matched by their runtime class and returned as the
            // shared instances through ConstantCreator.
            if (Collection::class.java.isAssignableFrom(jsonClass)) {
                if (jsonClass == ArrayList::class.java) {
                    return StandardCreator.ARRAY_LIST
                }
                if (jsonClass == HashSet::class.java) {
                    return StandardCreator.HASH_SET
                }
                if (jsonClass == LinkedList::class.java) {
                    return StandardCreator(6)
                }
                if (jsonClass == TreeSet::class.java) {
                    return StandardCreator(9)
                }
                if (jsonClass == LinkedHashSet::class.java) {
                    return StandardCreator(5)
                }
                val emptySet = Collections.EMPTY_SET
                if (jsonClass == emptySet.javaClass) {
                    return ConstantCreator(emptySet)
                }
                val emptyList = Collections.EMPTY_LIST
                if (jsonClass == emptyList.javaClass) {
                    return ConstantCreator(emptyList)
                }
                // An unmatched Collection returns here without trying the Map branch.
                return null
            }
            if (Map::class.java.isAssignableFrom(jsonClass)) {
                if (jsonClass == LinkedHashMap::class.java) {
                    return StandardCreator.LINKED_HASH_MAP
                }
                if (jsonClass == HashMap::class.java) {
                    return StandardCreator.HASH_MAP
                }
                if (jsonClass == ConcurrentHashMap::class.java) {
                    return StandardCreator(4)
                }
                if (jsonClass == TreeMap::class.java) {
                    return StandardCreator(8)
                }
                // Properties alone is matched with isAssignableFrom, so its subclasses also get
                // StandardCreator(7), while other map subclasses get null.
                if (Properties::class.java.isAssignableFrom(jsonClass)) {
                    return StandardCreator(7)
                }
                val emptyMap = Collections.EMPTY_MAP
                if (jsonClass == emptyMap.javaClass) {
                    return ConstantCreator(emptyMap)
                }
            }
            return null
        }

        /**
         * Returns the first constructor whose descriptor is marked primary, or null.
         */
        @JvmStatic
        fun AppNameComparator.findSingleMethod(): FunctionRef? {
            // Each constructor is cast to FunctionImpl and its descriptor to
            // ConstructorDescriptor, so a different implementation throws ClassCastException. The
            // first primary constructor in iteration order is returned.
            for (constructor in (this as ClassImpl).constructors() as Iterable<*>) {
                val function = constructor as FunctionRef
                if (((function as FunctionImpl).descriptor() as ConstructorDescriptor).isPrimary()) {
                    return function
                }
            }
            return null
        }

        @JvmStatic
        fun getFunctions(cls: AppNameComparator): ArrayList<FunctionRef> {
            // Keeps only the FunctionRef members, in the order members() yields them. Properties
            // and other members are dropped.
            val functions = ArrayList<FunctionRef>()
            for (member in cls.members() as Iterable<*>) {
                if (member is FunctionRef) {
                    functions.add(member)
                }
            }
            return functions
        }

        /**
         * Helper method for encoding given value as a simple duration, without check
         * for overflow.
         */
        @JvmStatic
        fun encodeLong(mSeconds: Long): Long {
            // Low bit 1 marks the millisecond-scale form, so 3 encodes as 7.
            val result = ((mSeconds shl 1) + 1)
            return result
        }

        /**
         * Helper method for encoding given value as a simple duration, without check
         * for overflow.
         */
        @JvmStatic
        fun encodeNanos(nanos: Long): Long {
            // Low bit 0 marks nanoseconds, so 5 encodes as 10 and the two forms never collide.
            val result = (nanos shl 1)
            return result
        }

        @JvmStatic
        fun stackTraceToString(e: Exception): String {
            // Collects the printStackTrace output, including causes and suppressed exceptions,
            // into a single String.
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            e.printStackTrace(printWriter)
            printWriter.flush()
            return stringWriter.toString()
        }

        @JvmStatic
        fun mapOfEntry(key: String?, value: Serializable?): HashMap<String?, Serializable?> {
            // Returns a new HashMap whose only entry maps key to value, with both allowed to be
            // null by the signature.
            return MapBuilders.hashMapOfPairs(
                KeyMapping(
                    key,
                    value
                )
            )
        }

        @JvmStatic
        fun phasedRegistrationNames(bubbled: String?, captured: String?): HashMap<String, String?> {
            // Produces the two-entry map with the fixed keys "bubbled" and "captured" used for
            // React Native phased event registration names.
            return MapBuilders.hashMapOfPairs(
                KeyMapping("bubbled", bubbled),
                KeyMapping("captured", captured)
            )
        }

        @JvmStatic
        fun getPlainProperties(cls: AppNameComparator): ArrayList<RestartThread> {
            // Forces the lazy ClassData, then reads its member collection. Every element is cast
            // to CallableImpl before filtering, so an element of another type throws
            // ClassCastException.
            val classData = ((cls as ClassImpl).data as Lazy<*>).value as ClassData
            val definedProperties = classData.members.invoke() as Collection<*>

            val plainProperties =
                definedProperties.mapNotNull {
                    val callable = it as CallableImpl
                    // Members whose descriptor has a receiver parameter are dropped first. Then
                    // only RestartThread instances are kept, in collection order.
                    if (callable.descriptor().receiverParameter() != null) return@mapNotNull null
                    if (callable !is RestartThread) return@mapNotNull null
                    return@mapNotNull it as RestartThread
                }

            return ArrayList(plainProperties)
        }

        /**
         * Returns whether the response may be stored in a cache, based on its status code,
         * its expiry and cache-control directives, and the request's cache-control directives.
         */
        @JvmStatic
        fun isCacheable(response: HttpResponse, request: HttpRequest): Boolean {
            // The listed status codes are accepted on their status alone. 302 and 307 also need an
            // Expires header, a max-age, public or private. Any other code returns false at once.
            when (response.code) {
                200, 410, 414, 501, 203, 204, 308, 404, 405, 300, 301 -> {
                    // cacheable by status code alone
                }
                302, 307 -> {
                    // redirects are cacheable only with explicit expiry or cache-control
                    if (response.headers.get("Expires") == null &&
                        response.cacheControl().maxAgeSeconds == -1 &&
                        !response.cacheControl().isPublic &&
                        !response.cacheControl().isPrivate
                    ) {
                        return false
                    }
                }
                else -> return false
            }

            // no-store on either the response or the request overrides a cacheable status. For
            // example, a 200 response is still rejected when the request carries no-store.
            if (!response.cacheControl().noStore) {
                // The request's parsed cache policy is memoized on the request, so its headers are
                // parsed at most once, however many responses are checked against it.
                var requestPolicy = request.cachedPolicy as CachePolicy?
                if (requestPolicy == null) {
                    requestPolicy = CachePolicyParser.parse(request.headers as HttpHeaders)
                    request.cachedPolicy = requestPolicy
                }
                if (!requestPolicy.noStore) {
                    return true
                }
            }

            // response is not cacheable
            return false
        }
    }
}
