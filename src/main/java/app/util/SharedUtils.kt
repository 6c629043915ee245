/*
 * Provides static helpers, gathered in the companion of an abstract class that keeps no state of
 * its own. They cover currency formatting, setting a property from a Dynamic value, bit swaps,
 * building serializers, resolving a request's host, caching database wrappers, notification setup,
 * input-event source tests, table checks, cookie date parsing and stream skipping. Most helpers
 * stand alone. The one internal chain is parseCookieDate, which splits its input into tokens by
 * calling indexOfUnsafeChar in alternating modes and then matches each token against the
 * CookieDateFormat patterns. Any state is passed in by the caller, such as the holder that
 * getWrappedDatabase reads and replaces.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.view.MotionEvent
import annotations.PropertyNames
import app.reactnative.MeasuringView
import checks.DescriptorChecks
import com.adyen.checkout.components.core.Amount
import com.facebook.react.bridge.Dynamic
import com.fasterxml.jackson.databind.deser.std.g0_2
import com.google.firebase.messaging.q
import cookies.CookieDateFormat
import currencies.CurrencyInfo
import database.WrappedDatabase
import descriptors.Descriptor
import holders.DatabaseRefHolder
import host.HostResolutionException
import host.Messages
import host.TargetHost
import lookup.DescriptorLookup
import maps.PropertyMap
import prefs.PreferenceStore
import props.PropertyHolder
import registry.ClassifierRegistry
import request.OutgoingRequest
import serialization.ValueSerializer
import serializers.ElementListSerializer
import serializers.KeyValueMapSerializer
import serializers.NullableValueSerializer
import streams.SourceStream
import tableimpl.TableImpl
import tables.Table
import tables.TableEntry
import tasks.PendingTaskSource
import timezones.TimeZones
import java.math.BigDecimal
import java.net.URISyntaxException
import java.text.NumberFormat
import java.util.Calendar
import java.util.Currency
import java.util.GregorianCalendar
import java.util.Locale

abstract class SharedUtils {
    constructor()

    constructor(variant: Int)

    companion object {
        @JvmStatic
        fun formatAmount(amount: Amount, locale: Locale): String {
            val currency = amount.currency
            val currencyConfig = CurrencyInfo.find(currency ?: "")
            val currencyObject = Currency.getInstance(currency)
            // Setting both the minimum and the maximum fraction digits to the configured count
            // overrides the defaults of the locale and the currency, so the output always shows
            // exactly that many decimals.
            val numberFormatter = NumberFormat.getCurrencyInstance(locale).apply {
                setCurrency(currencyObject)
                minimumFractionDigits = currencyConfig.fractionDigits
                maximumFractionDigits = currencyConfig.fractionDigits
            }

            // The value is treated as an unscaled integer. For example, 1234 with 2 fraction
            // digits becomes 12.34, which an en-US formatter with USD prints as "$12.34".
            return numberFormatter.format(BigDecimal.valueOf(amount.value, currencyConfig.fractionDigits))
        }

        @JvmStatic
        fun setFieldFromDynamic(
            fieldName: String,
            view: MeasuringView,
            index: Int,
            dynamic: Dynamic,
            c: Class<*>,
        ) {
            // The last public method with this name carries the property names.
            val path = c.methods.lastOrNull { it.name == fieldName }!!.getAnnotation(PropertyNames::class.java).names[index]
            // The line above throws if no public method named fieldName exists, if that method
            // lacks PropertyNames, or if index is outside its names. The resolved path then keys
            // the owner's property map, whose entry must be a PropertyHolder.
            val field = (view.owner.propertyMap as PropertyMap).get(path) as PropertyHolder
            // The holder converts the raw Dynamic itself before storing it, so each property
            // applies its own conversion.
            field.value = field.convert(dynamic)
            // The path is recorded in the view's updatedKeys only after the new value has been
            // stored.
            view.updatedKeys.add(path)
        }

        /** Delta swap: exchanges the bits selected by [m] with the bits [r] positions above them. */
        @JvmStatic
        fun mixBits(n: Int, m: Int, r: Int): Int = (m and ((n ushr r) xor n)).let { n xor (it xor (it shl r)) }

        /** Delta swap: exchanges the bits selected by [m] with the bits [r] positions above them. */
        @JvmStatic
        fun mixLongBits(n: Long, m: Long, r: Int): Long = (m and ((n ushr r) xor n)).let { n xor (it xor (it shl r)) }

        @JvmStatic
        fun <E> createListSerializer(elementSerializer: ValueSerializer<E>): ElementListSerializer<E> =
            ElementListSerializer(elementSerializer)

        @JvmStatic
        fun <K, V> createMapSerializer(keySerializer: ValueSerializer<K>, valueSerializer: ValueSerializer<V>): KeyValueMapSerializer<K, V> =
            KeyValueMapSerializer(keySerializer, valueSerializer)

        /**
         * Returns the first index in [fromIndex, upperBound) holding a date token character
         * (digit, letter, ':' or control character), or with [reverse] the first one that does not;
         * [upperBound] if there is none.
         */
        @JvmStatic
        fun indexOfUnsafeChar(fromIndex: Int, upperBound: Int, input: String, reverse: Boolean): Int {
            // The range is half-open, so fromIndex is scanned and upperBound is not; an empty
            // range returns upperBound at once.
            for (i in fromIndex until upperBound) {
                val c = input[i]
                // Tab is left out of the control-character test, so it counts as a delimiter like
                // space or punctuation, while characters at or above DEL count as token
                // characters.
                val isDateChar = (c < ' ' && c != '\t') ||
                    c >= '\u007f' ||
                    c in '0'..'9' ||
                    c in 'a'..'z' ||
                    c in 'A'..'Z' ||
                    c == ':'
                // Without reverse the scan stops at the first token character; with reverse it
                // stops at the first delimiter. For example, in "Wed, 09" a forward scan from 0
                // returns 0, and a reverse scan from 1 returns 3, the comma.
                if (isDateChar == !reverse) return i
            }
            return upperBound
        }

        @JvmStatic
        @Throws(HostResolutionException::class)
        fun determineHost(request: OutgoingRequest): TargetHost? {
            // An explicit authority takes precedence over the URI, but then a scheme is required,
            // and its absence throws instead of returning null.
            val authority = request.authority
            if (authority != null) {
                val scheme = request.scheme
                    ?: throw HostResolutionException(Messages.format("Protocol scheme is not specified"), 0)
                return TargetHost(scheme, authority)
            }
            try {
                val uri = request.uri
                // Only absolute URIs are resolved. A relative URI falls through to null, while an
                // absolute one for which g0_2.m returns null throws.
                if (uri.isAbsolute) {
                    return g0_2.m(uri) ?: throw HostResolutionException("URI does not specify a valid host name: $uri")
                }
            } catch (e: URISyntaxException) {
                // An unparsable URI yields no host.
            }
            return null
        }

        @JvmStatic
        fun <T : Any> ValueSerializer<T>.toNullable(): ValueSerializer<T?> {
            // A serializer whose descriptor already accepts null is returned as it is, so wrapping
            // never adds a second nullable layer.
            if (descriptor.isNullable()) {
                @Suppress("UNCHECKED_CAST")
                return this as ValueSerializer<T?>
            }
            return NullableValueSerializer(this)
        }

        /** Returns the wrapper cached in [refHolder] if it wraps [database], otherwise caches a new one. */
        @JvmStatic
        fun getWrappedDatabase(refHolder: DatabaseRefHolder, database: SQLiteDatabase): WrappedDatabase {
            // The holder is the only cache. A wrapper is reused only while its delegate equals the
            // given database; any other database replaces it, so alternating between two databases
            // creates a new wrapper on each switch.
            val cached = refHolder.ref as WrappedDatabase?
            if (cached != null && cached.delegate == database) {
                return cached
            }
            val wrapped = WrappedDatabase(database)
            refHolder.ref = wrapped
            return wrapped
        }

        @JvmStatic
        fun initializeProxyNotification(context: Context) {
            // This method reads the flag but does not set it, so the setup below runs on every
            // call until the flag is true.
            if (PreferenceStore.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
                return
            }
            // Delegation is enabled unless the manifest meta-data turns it off.
            val enabled = try {
                val applicationContext = context.applicationContext
                val packageManager = applicationContext.packageManager
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        // The containsKey check tells an explicit false apart from a missing key,
                        // since getBoolean also returns false when the key is absent.
                        if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A package name that cannot be found also falls back to enabled.
                true
            }
            val taskSource = PendingTaskSource()
            // The computed flag and a fresh PendingTaskSource are handed to q, and its run is
            // invoked directly on the calling thread.
            q(context, enabled, taskSource).run()
        }

        // Every bit of source must be present. For example, an event source of 0x1002 matches
        // 0x0002 and 0x1002 but not 0x0003.
        @JvmStatic
        fun isFromSource(event: MotionEvent, source: Int): Boolean = (event.source and source) == source

        // Because of the short-circuit &&, the identifier lookup runs only when DescriptorChecks
        // accepts the descriptor.
        @JvmStatic
        fun isStandardClassifier(fqName: Descriptor): Boolean =
            DescriptorChecks.isEligible(fqName) &&
                DescriptorLookup.findIdentifier(fqName)?.parent() in ClassifierRegistry.identifiers

        // An index past the layout's entries, a missing entry, a null value and an empty value all
        // yield false.
        @JvmStatic
        fun hasNonEmptyValue(table: Table, i: Int): Boolean =
            ((table as TableImpl).layout().entries().getOrNull(i) as TableEntry?)?.value.let { it != null && !it.isEmpty() }

        /** Parses a date of the form used in cookie expiry attributes, reading [input] up to [limit]. */
        @JvmStatic
        fun parseCookieDate(limit: Int, input: String): Long {
            // Leading delimiters are skipped, so pos starts on the first token, or equals limit
            // when the input holds only delimiters.
            var pos = indexOfUnsafeChar(0, limit, input, false)

            // -1 marks each field as not yet found, and any field still at -1 fails the range
            // checks below.
            var hour = -1
            var minute = -1
            var second = -1
            var dayOfMonth = -1
            var month = -1
            var year = -1
            // One matcher is reused for every token: usePattern switches the pattern, and region
            // confines each attempt to the current token.
            val matcher = CookieDateFormat.TIME_PATTERN.matcher(input)

            while (pos < limit) {
                // end is the first delimiter after pos, so the token is input[pos, end). Starting
                // the scan at pos + 1 works because pos already holds a token character.
                val end = indexOfUnsafeChar(pos + 1, limit, input, true)
                matcher.region(pos, end)

                // Each token fills at most one field, tried in the order time, day, month, year. A
                // field already set is skipped, so the first match for each field wins and later
                // matches fall through to the next pattern.
                when {
                    hour == -1 && matcher.usePattern(CookieDateFormat.TIME_PATTERN).matches() -> {
                        hour = matcher.group(1).toInt()
                        minute = matcher.group(2).toInt()
                        second = matcher.group(3).toInt()
                    }
                    dayOfMonth == -1 && matcher.usePattern(CookieDateFormat.DAY_OF_MONTH_PATTERN).matches() -> {
                        dayOfMonth = matcher.group(1).toInt()
                    }
                    month == -1 && matcher.usePattern(CookieDateFormat.MONTH_PATTERN).matches() -> {
                        val monthString = matcher.group(1).lowercase(Locale.US)
                        // Month names sit four characters apart in the pattern.
                        month = CookieDateFormat.MONTH_PATTERN.pattern().indexOf(monthString) / 4
                    }
                    year == -1 && matcher.usePattern(CookieDateFormat.YEAR_PATTERN).matches() -> {
                        year = matcher.group(1).toInt()
                    }
                }

                // Skips the delimiter at end and any that follow it, landing on the start of the
                // next token.
                pos = indexOfUnsafeChar(end + 1, limit, input, false)
            }

            // Two-digit years.
            if (year in 70..99) year += 1900
            // A year of 99 becomes 1999 and 25 becomes 2025, while three-digit years are left
            // unchanged and then fail the 1601 minimum.
            if (year in 0..69) year += 2000

            // Each require throws IllegalArgumentException, so a missing or out-of-range field
            // aborts parsing instead of returning a partial time.
            require(year >= 1601)
            require(month != -1)
            require(dayOfMonth in 1..31)
            require(hour in 0..23)
            require(minute in 0..59)
            require(second in 0..59)

            // Fields are interpreted in TimeZones.DATE_ZONE, and the result is epoch milliseconds.
            val calendar: Calendar = GregorianCalendar(TimeZones.DATE_ZONE)
            // In non-lenient mode, an impossible date such as day 31 of a 30-day month throws when
            // the time is computed instead of rolling into the next month.
            calendar.isLenient = false
            calendar.set(Calendar.YEAR, year)
            // Calendar months are zero-based, so the one-based month from parsing is shifted down
            // by one.
            calendar.set(Calendar.MONTH, month - 1)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, second)
            // A new calendar starts at the current time, so milliseconds are cleared here;
            // otherwise the result would carry the current millisecond.
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        @JvmStatic
        fun SourceStream.skipFully(byteCount: Long) {
            // Negative counts are rejected before any byte is consumed.
            if (byteCount < 0) {
                throw IllegalArgumentException()
            }
            var remaining = byteCount
            while (remaining > 0) {
                val toSkip = skip(remaining)
                when {
                    /**
                     * [skip] may skip a positive number of bytes less than [remaining]. If that happens
                     * we simply have to make another call to skip.
                     */
                    toSkip > 0L -> remaining -= toSkip
                    // When skip makes no progress, one byte is read. End of stream ends the loop
                    // early without error; otherwise that byte counts toward the total.
                    read() == -1 -> return
                    else -> remaining--
                }
            }
        }
    }
}
