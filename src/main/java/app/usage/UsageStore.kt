/*
 * Wraps one backing object and gives it many roles: each method casts wrapped to the type it
 * needs, so it works only on an instance built around that type and otherwise fails at the cast. A
 * HashMap of EncodedImage entries acts as a reference cache whose readers get clones and whose
 * removed entries are closed outside the lock. SharedPreferences holds usage data, where
 * set-valued keys map to UTC date strings from formatDate, kept in step with the fire-count,
 * fire-global and last-used-date entries. Polynomial arrays, a ByteArrayOutputStream and the
 * callback overrides use the other objects the constructors choose.
 */
package app.usage

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.fragment.app.FragmentManager
import apiclient.ConnectionFailedListener
import apiclient.ConnectionManager
import asn1.EncodableObject
import app.bridge3.CacheKey
import app.bridge3.ResourceKey
import callbacks.ConnectionStateCallbacks
import checkout.CheckoutParams
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.deser.std.g0_2
import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.gms.internal.play_billing.t0_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import component.ComponentDefaults
import component.ComponentHost
import drawer.DrawerLayout
import dropin.DropInViewModel
import dropin.ExecutorWorker
import dropin.ViewTagHolder
import fab.FabSize
import image.EncodedImage
import imageref.CloseableRef
import java.io.ByteArrayOutputStream
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import json.JsonTokenKind
import app.list.AsyncListAdapter
import list.ListChangeCallback
import logging.Logger
import menu.MenuBuilder
import menu.MenuCallback
import metadata.JvmMetadataVersion
import names.ClassIdentifier
import navigation.DropInNavigator
import ntt.NttMath
import panel.PanelState
import payment.PaymentCallbacks
import phone.NumberDesc
import app.adapter.TargetHolder
import record.UsageRecord
import app.wrapper.DelegatingHolder
import result.ConnectionError
import text.StringUtils

// The backing object; its type depends on which role this instance plays.
class UsageStore(@JvmField var wrapped: Any?) : FabSize, ConnectionStateCallbacks, ConnectionFailedListener,
    DropInNavigator, AccessibilityViewCommand, ViewTagHolder, MenuCallback, ListChangeCallback {
    /**
     * Leaves wrapped null. Because wrapped is a public var, a caller must assign the backing
     * object before calling any method that casts it.
     */
    constructor() : this(null)

    /**
     * Returns a clone from cloneOrNull, so the caller owns its own reference and the map keeps its
     * own. An entry that is no longer valid is removed, logged and reported as null instead.
     */
    @Synchronized
    fun getEntry(key: ResourceKey): EncodedImage? {
        val entry = wrapped as HashMap<Any?, Any?>
        val encodedImage = entry[key] as EncodedImage? ?: return null
        // Locking the entry keeps the validity check and the clone together, as far as other code
        // touching this entry also locks on it.
        synchronized(encodedImage) {
            if (!EncodedImage.isValid(encodedImage)) {
                (wrapped as HashMap<Any?, Any?>).remove(key)
                Logger.warn(
                    UsageStore::class.java, "Found closed reference %d for key %s (%d)",
                    System.identityHashCode(encodedImage), key.name, System.identityHashCode(key)
                )
                return null
            }
            return EncodedImage.cloneOrNull(encodedImage)
        }
    }

    /**
     * Builds one UsageRecord per set-valued key, holding every date except today's UTC date. A key
     * whose only date is today is skipped. Example: a set with today and one earlier day yields a
     * record with just the earlier day. Afterwards fire-global is stamped with the current time.
     */
    @Synchronized
    fun getNextAvailableIds(): ArrayList<UsageRecord> {
        val keysAndDates = ArrayList<UsageRecord>()
        val prefs = wrapped as SharedPreferences
        for ((key, value) in prefs.all.entries) {
            if (value is Set<*>) {
                // Sets returned by SharedPreferences must not be modified, so a copy is edited
                // instead.
                val modifiableSet = HashSet(value as Set<String>)
                modifiableSet.remove(formatDate(System.currentTimeMillis()))
                if (!modifiableSet.isEmpty()) {
                    keysAndDates.add(UsageRecord(key as String, ArrayList(modifiableSet)))
                }
            }
        }
        val currentTimeMillis = System.currentTimeMillis()
        synchronized(this) {
            // commit writes synchronously and returns whether it succeeded; that result is not
            // checked here.
            prefs.edit().putLong("fire-global", currentTimeMillis).commit()
        }
        return keysAndDates
    }

    /**
     * Turns epoch milliseconds into an ISO yyyy-MM-dd string in UTC; for example, 86_400_000 ms
     * gives the day after the epoch day. The fields have fixed width, so comparing these strings
     * as text orders them by day, which trimOldestEntry relies on.
     */
    @Synchronized
    fun formatDate(utcEpochMillis: Long): String {
        val date = Date(utcEpochMillis)
        val dateTime = date.toInstant().atOffset(ZoneOffset.UTC).toLocalDateTime()
        val formatter = DateTimeFormatter.ISO_LOCAL_DATE
        return dateTime.format(formatter)
    }

    @Synchronized
    fun removeKeyFromSets(utcDate: String) {
        // Only the first key whose set holds the date is changed, and if no set holds it nothing
        // happens.
        val key = findKeyContaining(utcDate) ?: return
        val modifiableSet = HashSet((wrapped as SharedPreferences).getStringSet(key, HashSet())!!)
        modifiableSet.remove(utcDate)
        // A set left empty is deleted rather than stored, so the key disappears from the
        // preferences.
        if (modifiableSet.isEmpty()) {
            (wrapped as SharedPreferences).edit().remove(key).commit()
        } else {
            (wrapped as SharedPreferences).edit().putStringSet(key, modifiableSet).commit()
        }
    }

    /**
     * Returns true and saves epochMillis when nothing is stored yet or when the stored stamp falls
     * on a different UTC day. Example: stored 10:00 and new 23:00 on the same day gives false and
     * keeps the old stamp; new 00:30 the next day gives true.
     */
    @Synchronized
    fun updateGlobalDate(epochMillis: Long): Boolean {
        val prefs = wrapped as SharedPreferences
        if (!prefs.contains("fire-global")) {
            prefs.edit().putLong("fire-global", epochMillis).commit()
            return true
        }
        // The -1 default is never used here, because contains was checked above.
        val oldDate = prefs.getLong("fire-global", -1)
        synchronized(this) { val dateChanged = formatDate(oldDate) != formatDate(epochMillis)
            if (dateChanged) { prefs.edit().putLong("fire-global", epochMillis).commit() }
            return dateChanged }
    }

    /**
     * Returns the first key whose set contains the string, or null. Non-set values such as the
     * Long counters and the last-used-date string are skipped by the type check.
     */
    fun findKeyContaining(songName: String): String? {
        synchronized(this) {
            val prefs = wrapped as SharedPreferences
            for ((key, value) in prefs.all.entries) {
                if (value is Set<*>) {
                    for (str in value) {
                        if (songName == str as String) return key as String
                    }
                }
            }
            return null
        }
    }

    @Synchronized
    fun addToSet(key: String, check: String) {
        // The string is first taken out of the set that findKeyContaining finds, so it ends up in
        // key's set rather than there.
        removeKeyFromSets(check)
        val prefs = wrapped as SharedPreferences
        // This is read after the removal. If key itself held the string and was deleted for being
        // empty, reading starts from an empty set and the put recreates the key.
        val modifiableSet = HashSet(prefs.getStringSet(key, HashSet())!!)
        modifiableSet.add(check)
        prefs.edit().putStringSet(key, modifiableSet).commit()
    }

    @Synchronized
    fun pruneExpired() {
        var validDayCount = 0
        val editor = (wrapped as SharedPreferences).edit()
        for ((key, value) in (wrapped as SharedPreferences).all) {
            if (value is Set<*>) {
                val currentDateRecord = formatDate(System.currentTimeMillis())
                if ((value as Set<String>).contains(currentDateRecord)) {
                    validDayCount++
                    val modifiableSet = HashSet<String>()
                    modifiableSet.add(currentDateRecord)
                    editor.putStringSet(key as String, modifiableSet)
                    continue
                }
                editor.remove(key as String)
            }
        }
        if (validDayCount == 0) {
            editor.remove("fire-count")
        } else {
            editor.putLong("fire-count", validDayCount.toLong())
        }
        editor.commit()
    }

    /**
     * Logs the size of the map held in wrapped; replaceEntry calls it after removing an entry.
     */
    @Synchronized
    fun logCount() {
        Logger.verbose("Count = %d", (wrapped as HashMap<*, *>).size, UsageStore::class.java)
    }

    /**
     * Returns true only when the whole number matches the national pattern: lookingAt first
     * requires a match at the start, then matches requires the full input. An empty pattern gives
     * false.
     */
    fun matchesNationalNumber(number: CharSequence, desc: NumberDesc): Boolean {
        val pattern = desc.nationalNumberPattern
        if (pattern.length != 0) {
            val matcher = (wrapped as DelegatingHolder).getPattern(pattern).matcher(number)
            if (matcher.lookingAt()) {
                return matcher.matches()
            }
        }
        return false
    }

    // Forward number-theoretic transform applied in place to every polynomial.
    fun applyNtt() {
        var i = 0
        while (true) {
            // wrapped is cast again on each pass, and the loop returns once i reaches the array
            // length.
            val polys = wrapped as Array<TargetHolder>
            if (i >= polys.size) return
            val poly = polys[i]
            val coeffs = poly.coefficients as ShortArray
            // Layers run with len 128, 64, down to 2, seven in all. Each block of 2*len
            // coefficients takes the next zeta, so the blocks number 1+2+4+...+64 = 127 and
            // zetaIndex covers 1 to 127.
            var zetaIndex = 1
            var len = 128
            while (len >= 2) {
                var start = 0
                while (start < 256) {
                    val zeta = NttMath.zetas[zetaIndex]
                    zetaIndex++
                    var j = start
                    // In each butterfly the upper coefficient is multiplied by zeta and reduced,
                    // then subtracted from and added to the lower one. Both results are narrowed
                    // to Short without further reduction, and normalize is called only after all
                    // layers.
                    while (j < start + len) {
                        val low = coeffs[j]
                        val product = NttMath.reduce(coeffs[j + len] * zeta)
                        coeffs[j + len] = (low - product).toShort()
                        coeffs[j] = (low + product).toShort()
                        j++
                    }
                    // j equals start + len at this point, so the next block begins 2*len after
                    // this one.
                    start = j + len
                }
                len = len shr 1
            }
            poly.normalize()
            i++
        }
    }

    /**
     * Removes the entry under the lock but closes it outside, so close never runs while this
     * instance is locked. The finally closes it even if hasValidData throws, and a missing key
     * does nothing.
     */
    fun removeAndClose(key: CacheKey) {
        val entry: EncodedImage?
        synchronized(this) {
            val map = wrapped as HashMap<Any?, Any?>
            entry = map.remove(key) as EncodedImage?
        }
        if (entry == null) return
        try {
            entry.hasValidData()
        } finally {
            entry.close()
        }
    }

    @Synchronized
    fun replaceEntry(key: CacheKey, existing: EncodedImage) {
        // An invalid existing entry throws IllegalArgumentException before the map is read.
        if (!EncodedImage.isValid(existing)) throw IllegalArgumentException()
        // With no stored entry the method returns without closing anything.
        val stored = (wrapped as HashMap<Any?, Any?>)[key] as EncodedImage? ?: return
        val newRef = CloseableRef.cloneOrNull(stored.byteBufferRef)
        val existingRef = CloseableRef.cloneOrNull(existing.byteBufferRef)
        if (newRef != null && existingRef != null) {
            try {
                // The identity compare checks whether both references point at the same buffer. If
                // they differ, the entry stays in the map, logCount is skipped, and the finally
                // still closes both clones and stored.
                if (newRef.get() !== existingRef.get()) return
                (wrapped as HashMap<Any?, Any?>).remove(key)
            } finally {
                existingRef.close()
                newRef.close()
                stored.close()
            }
            logCount()
            return
        }
        // This point is reached when either clone came back null; closeSafely accepts the possibly
        // null refs.
        CloseableRef.closeSafely(existingRef)
        CloseableRef.closeSafely(newRef)
        stored.close()
    }

    /**
     * Records that value was used on the UTC day of millis. If last-used-date already equals that
     * day, the day moves into value's set unless it is already there or no set holds it. Otherwise
     * the day is added to value's set, fire-count grows by one and last-used-date is updated, all
     * in one commit.
     */
    @Synchronized
    fun dropPodcastUsage(millis: Long, value: String) {
        val currentDateId = formatDate(millis)
        val prefs = wrapped as SharedPreferences
        if (prefs.getString("last-used-date", "") == currentDateId) {
            val existingKey = findKeyContaining(currentDateId) ?: return
            if (existingKey == value) return
            addToSet(value, currentDateId)
            return
        }
        var currentCount = prefs.getLong("fire-count", 0)
        // When the count would reach 30, the oldest date is dropped first and the count is read
        // again. Example: count 29, the trim leaves 28, and the put writes 29, so the count stays
        // below 30 along this path.
        if (currentCount + 1 == 30L) {
            trimOldestEntry()
            currentCount = prefs.getLong("fire-count", 0)
        }
        val modifiableSet = HashSet(prefs.getStringSet(value, HashSet())!!)
        modifiableSet.add(currentDateId)
        prefs.edit().putStringSet(value, modifiableSet).putLong("fire-count", currentCount + 1)
            .putString("last-used-date", currentDateId).commit()
    }

    // Packs each polynomial's reduced coefficients two at a time into three bytes.
    fun serialize(out: ByteArray) {
        var i = 0
        while (true) {
            val polys = wrapped as Array<TargetHolder>
            if (i >= polys.size) return
            val poly = polys[i]
            // Each polynomial takes 384 bytes of out: 256 coefficients of 12 bits make 3072 bits.
            // out must therefore hold 384 bytes per polynomial.
            val offset = i * 384
            val coeffs = poly.coefficients as ShortArray
            for (j in 0 until 256) {
                // After 3329 is subtracted, shr 15 gives -1 for a negative Short and 0 otherwise,
                // so and 0xd01 (3329) adds 3329 back only when the result went negative. Example:
                // 3400 becomes 71, and 100 becomes -3229 and then 100 again. The adjusted values
                // are written back into the polynomial itself.
                val shifted = (coeffs[j] - 3329).toShort()
                coeffs[j] = (shifted + (shifted.toInt() shr 15 and 0xd01)).toShort()
            }
            for (j in 0 until 128) {
                val index = j * 2
                val first = coeffs[index]
                val second = coeffs[index + 1]
                // Two 12-bit values a and b become three bytes: the low 8 bits of a; the high 4
                // bits of a joined with the low 4 bits of b; then the high 8 bits of b. Example:
                // a=0xABC and b=0x123 give 0xBC, 0x3A, 0x12.
                val pos = j * 3 + offset
                out[pos] = first.toByte()
                out[pos + 1] = ((first.toInt() shr 8) or (second.toInt() shl 4)).toByte()
                out[pos + 2] = (second.toInt() shr 4).toByte()
            }
            i++
        }
    }

    /**
     * Finds the smallest date string across all sets, removes it from its key's set and lowers
     * fire-count by one. A set left empty is still stored under its key rather than removed.
     */
    @Synchronized
    fun trimOldestEntry() {
        val currentCount = (wrapped as SharedPreferences).getLong("fire-count", 0)
        var oldestDate: String? = null
        var oldestKey = ""
        for ((key, value) in (wrapped as SharedPreferences).all.entries) {
            if (value is Set<*>) {
                for (dateRecord in value as Set<String>) {
                    if (oldestDate == null || oldestDate.compareTo(dateRecord) > 0) {
                        oldestDate = dateRecord
                        oldestKey = key as String
                    }
                }
            }
        }
        val modifiableSet = HashSet<String?>((wrapped as SharedPreferences).getStringSet(oldestKey, HashSet())!!)
        modifiableSet.remove(oldestDate)
        (wrapped as SharedPreferences).edit().putStringSet(oldestKey, modifiableSet)
            .putLong("fire-count", currentCount - 1).commit()
    }

    fun closeAll() {
        var i: Int
        val entries: ArrayList<EncodedImage?>
        // The values are copied and the map is cleared under the lock, so other callers see an
        // empty map at once. The copies are then closed outside the lock, and null values are
        // skipped.
        synchronized(this) {
            val map = wrapped as HashMap<*, *>
            entries = ArrayList(map.values as Collection<EncodedImage?>)
            map.clear()
            i = 0
        }
        while (i < entries.size) {
            entries[i]?.close()
            i++
        }
    }

    companion object {
        @JvmStatic
        fun convertToken(token: JsonToken?): JsonTokenKind? {
            return when (token) {
                null -> null
                JsonToken.START_OBJECT -> JsonTokenKind.START_OBJECT
                JsonToken.END_OBJECT -> JsonTokenKind.END_OBJECT
                JsonToken.START_ARRAY -> JsonTokenKind.START_ARRAY
                JsonToken.END_ARRAY -> JsonTokenKind.END_ARRAY
                JsonToken.FIELD_NAME -> JsonTokenKind.FIELD_NAME
                JsonToken.VALUE_STRING -> JsonTokenKind.VALUE_STRING
                JsonToken.VALUE_NUMBER_INT -> JsonTokenKind.VALUE_NUMBER_INT
                JsonToken.VALUE_NUMBER_FLOAT -> JsonTokenKind.VALUE_NUMBER_FLOAT
                JsonToken.VALUE_TRUE -> JsonTokenKind.VALUE_TRUE
                JsonToken.VALUE_FALSE -> JsonTokenKind.VALUE_FALSE
                JsonToken.VALUE_NULL -> JsonTokenKind.VALUE_NULL
                else -> JsonTokenKind.NOT_AVAILABLE
            }
        }
    }

    /**
     * Backs the instance with n TargetHolder(8) objects, which applyNtt and serialize walk in
     * index order.
     */
    constructor(n: Int) : this(Array<TargetHolder>(n) { TargetHolder(8) })

    constructor(group: ViewGroup, view: View) : this(view)

    /**
     * Chooses the backing object by variant. 3 builds the Q1_2 that the drop-in navigator
     * overrides cast to; 4 builds a g_2 whose e has the bits of c() cleared; 21 builds the
     * ByteArrayOutputStream the write methods need. Any other value builds the DelegatingHolder(2)
     * used by matchesNationalNumber.
     */
    constructor(variant: Int, skipFirstFrame: Boolean) : this(
        when (variant) {
            3 -> Q1_2(ComponentHost::class.java.name, ComponentDefaults.DEFAULT)
            4 -> com.fasterxml.jackson.core.g_2().apply { e = com.fasterxml.jackson.core.j_2.AUTO_CLOSE_JSON_CONTENT.c().inv() and e }
            21 -> ByteArrayOutputStream()
            else -> DelegatingHolder(2)
        }
    )

    fun loadClassMetadata(classId: ClassIdentifier, jvmMetadataVersion: JvmMetadataVersion): UsageStore? {
        // Builds the binary name: nested-class dots become $, and the package is prefixed unless
        // it is the root package. For example, package a.b with relative name Outer.Inner gives
        // a.b.Outer$Inner. The method returns null if either lookup below yields null.
        val className = StringUtils.replaceChar(classId.relativeName.asString(), '.', '$')
        val packageName = classId.packageName
        val name = if (!packageName.isRoot()) packageName.toString() + "." + className else className
        val loaded = g0_2.B(wrapped as ClassLoader, name)
        if (loaded != null) {
            val classInfo = t0_2.q(loaded)
            if (classInfo != null) return UsageStore(classInfo)
        }
        return null
    }

    /**
     * Width and height both report the collapsed size, and getLayoutParams uses the same pair.
     */
    override fun getWidth(): Int {
        return (this.wrapped as ExtendedFloatingActionButton).getCollapsedSize()
    }

    override fun getHeight(): Int {
        return (this.wrapped as ExtendedFloatingActionButton).getCollapsedSize()
    }

    /**
     * Looks for the panel whose menu is the root menu when a submenu closed, or the closed menu
     * itself otherwise. For a submenu it calls P and then R with true; for a root menu it calls R
     * with invalidateImmediately. With no matching panel it does nothing.
     */
    override fun onCloseMenu(closedMenu: MenuBuilder, invalidateImmediately: Boolean) {
        val reversed = closedMenu.getRootMenu()
        val entries = reversed !== closedMenu
        val menu = wrapped as androidx.appcompat.app.a_2
        val controlsArray = menu.M
        // A null panel array counts as zero panels.
        val reversedZip: Int = controlsArray?.size ?: 0
        var panelOrNull: PanelState? = null
        for (c in 0 until reversedZip) {
            val candidate = (controlsArray?.get(c))
            if (candidate != null && candidate.menu === (if (entries) reversed else closedMenu)) { panelOrNull = candidate; break }
        }
        if (panelOrNull != null) {
            if (entries) {
                menu.P(panelOrNull.featureId, panelOrNull, reversed)
                menu.R(panelOrNull, true)
                return
            }
            menu.R(panelOrNull, invalidateImmediately)
        }
    }

    override fun d(view: View): Boolean {
        val m = wrapped as DrawerLayout
        // The drawer view is closed only when it is open and its lock mode is not 2; the return
        // value says whether it was closed.
        if (!DrawerLayout.isOpen(view) || m.getLockMode(view) == 2) return false
        m.close(view)
        return true
    }

    /**
     * Each list range callback forwards its arguments unchanged to the matching notify method of
     * the adapter.
     */
    override fun onInserted(start: Int, end: Int) {
        (wrapped as AsyncListAdapter).adapter.notifyRangeInserted(start, end)
    }

    override fun getPaddingStart(): Int {
        return (wrapped as ExtendedFloatingActionButton).getCollapsedPadding()
    }

    /**
     * Stores the result and updates state while holding the manager's lock. The finally releases
     * the lock even if updateState throws.
     */
    override fun onConnectionFailed(result: ConnectionError) {
        val cm = wrapped as ConnectionManager
        cm.lock.lock()
        try { cm.connectionResult = result
            ConnectionManager.updateState(cm) } finally { cm.lock.unlock() }
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val host = wrapped as androidx.appcompat.app.a_2
        // Only a root menu, and only while G is set and R is false, reaches the window callback's
        // onMenuOpened. The method returns true in every case.
        if (subMenu === subMenu.getRootMenu() && host.G) {
            host.l.callback?.let { if (!host.R) it.onMenuOpened(108, subMenu) }
        }
        return true
    }

    override fun onRemoved(start: Int, end: Int) {
        (wrapped as AsyncListAdapter).adapter.notifyRangeRemoved(start, end)
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val fab = wrapped as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(fab.getCollapsedSize(), fab.getCollapsedSize())
    }

    override fun onConnectionSuspended(cause: Int) {
        val cm = wrapped as ConnectionManager
        cm.lock.lock()
        // The suspended flag alternates. A call with it clear sets it and notifies callbacks; the
        // next call clears it and passes cause to handleSuspension. Both branches run under the
        // lock.
        try { if (cm.suspended) { cm.suspended = false; ConnectionManager.handleSuspension(cm, cause) }
            else { cm.suspended = true; cm.callbacks.onConnectionSuspended(cause) } }
        finally { cm.lock.unlock() }
    }

    override fun onConnected(bundle: Bundle?) {
        val cm = wrapped as ConnectionManager
        cm.lock.lock()
        // Treats the connection as ConnectionError.SUCCESS and runs the same locked update as
        // onConnectionFailed.
        try { cm.connectionResult = ConnectionError.SUCCESS
            ConnectionManager.updateState(cm) } finally { cm.lock.unlock() }
    }

    override fun onMoved(start: Int, end: Int) {
        (wrapped as AsyncListAdapter).adapter.notifyMoved(start, end)
    }

    override fun getPaddingEnd(): Int {
        return (wrapped as ExtendedFloatingActionButton).getCollapsedPadding()
    }

    override fun showAction(manager: FragmentManager?, state: Action) {
        val controller = wrapped as Q1_2
        // The drop-in navigator overrides forward to the Q1_2 that the variant 3 constructor
        // creates.
        controller.o(manager, state)
    }

    override fun onChanged(pads: Int, sizePx: Int, extra: Any?) {
        (wrapped as AsyncListAdapter).adapter.notifyRangeChanged(pads, sizePx, extra)
    }

    override fun showPaymentMethod(manager: FragmentManager?, params: CheckoutParams?, method: PaymentMethod?, callbacks: PaymentCallbacks?) {
        val layout = wrapped as Q1_2
        layout.q(manager, params, method, callbacks)
    }

    override fun dismiss(manager: FragmentManager?) {
        val state = wrapped as Q1_2
        state.r(manager)
    }

    override fun provide(to: ExecutorWorker): Any? = (wrapped as DropInViewModel).delegate.resolve(to)

    fun writeEncoded(n: EncodableObject?) {
        try {
            val out = wrapped as ByteArrayOutputStream
            // A null argument fails at !!. That NullPointerException, like any other exception
            // here, is rethrown wrapped in a RuntimeException that keeps its message.
            out.write(n!!.encoded)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    fun writeBytes(closeable: ByteArray) {
        try {
            val out = wrapped as ByteArrayOutputStream
            out.write(closeable)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Writes n big-endian, most significant byte first, and write(Int) keeps only the low 8 bits
     * of each value. Example: 0x01020304 gives 01 02 03 04.
     */
    fun writeInt(n: Int) {
        (wrapped as ByteArrayOutputStream).write((n ushr 24).toByte().toInt())
        val bytes = (wrapped as ByteArrayOutputStream)
        bytes.write((n ushr 16).toByte().toInt())
        val stream = (wrapped as ByteArrayOutputStream)
        stream.write((n ushr 8).toByte().toInt())
        (wrapped as ByteArrayOutputStream).write(n.toByte().toInt())
    }
}
