/*
 * Routes many unrelated callbacks and helpers through one class: each constructor sets kind and
 * stores a different object in target, and most methods cast target to the type they need, so
 * calling a method on an instance built for another purpose fails at that cast. The header methods
 * keep names and values interleaved in one string list. The address callbacks choose a relay or an
 * event sender by kind. The matrix methods fill, multiply and transform arrays of polynomial
 * holders built from LatticeParams. The remaining methods forward to the wrapped menu popup, font
 * target, measurement client, React instance, bitmap store or service client.
 */
package app.bridge2

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.DeadObjectException
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.SwitchCompat
import app.address.AddressLookupListener
import app.address.LookupAddress
import app.bridge.ArrayTools
import app.bridge.DataSourceHolder
import app.bridge.SymmetricHolder
import app.cipher.FieldEncryptor
import app.crypto.LatticeParams
import app.crypto.Reduction
import app.analytics2.ConfigService
import app.datepicker.host.Globals
import app.datepicker.props.PropValue
import app.datepicker.wheel.HourFormatSource
import app.datepicker.wheel.PickerMode
import app.datepicker.wheel.WheelType
import app.db.SchemaMigration
import app.digest.XofDigest
import app.drawable.BitmapEntry
import app.drawable.ChipHost
import cashapp.model.EncryptedCard
import app.encryption.EncryptionException
import app.factory.CompositeFactory
import app.gms.ServiceClient
import app.gms.ServiceInterface
import app.headers.HeaderSet
import app.http.HeaderValidator
import app.inject.ModuleConfig
import app.inject.ServiceFactory
import app.lookup.AddressLookupRelay
import app.measurement.MeasurementClient
import app.measurement.ResponseListener
import app.menu.MenuEntry
import app.menu.MenuModel
import app.menu.NestedMenuInfo
import app.menu.NestedMenuPopup
import app.network.NetworkUtils
import app.ntt.RingMath
import app.poly.Polynomial
import app.provide.InstanceFactory
import app.reactnative.ComponentEvent
import app.reactnative.ComponentEventSender
import app.ring.RingElement
import app.root.RootFactory
import app.scope.Providers
import app.shared.SharedHolder
import app.state.IndexedHolder
import app.tasks.IndexedRunnable
import app.text.StringHelper
import app.toggle.ToggleController
import app.typeface.FontTarget
import app.font.TypefaceCallback
import app.widget.MenuHoverListener
import com.facebook.react.bridge.JSBundleLoaderDelegate
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.K_2
import com.google.android.gms.internal.measurement.Q1_2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import javax.inject.Provider
import org.json.JSONObject

open class WrappedDelegate : InstanceFactory, AddressLookupListener, JSBundleLoaderDelegate, TypefaceCallback, MenuHoverListener, ResponseListener {
    /**
     * Whatever the chosen constructor stored; it is null only when the (Int, Byte) constructor is
     * given 24 or when null is passed in as data.
     */
    @JvmField
    var target: Any? = null
    /**
     * Set once in a constructor; onQueryChanged, onAddressSelected and toString branch on it.
     */
    @JvmField
    val kind: Int

    constructor(kind: Int, data: Any?) {
        this.kind = kind
        target = data
    }

    /**
     * Kind 1 holds one SharedHolder per row of params, the matrix read by applyKeyStream and
     * multiplyAccumulate.
     */
    constructor(params: LatticeParams) {
        kind = 1
        val rows = params.rows
        target = arrayOfNulls<SharedHolder>(rows)
        for (i in 0 until rows) {
            (target as Array<SharedHolder?>)[i] = SharedHolder(params)
        }
    }

    /**
     * Kind 10 holds one RingElement per column, the array that forwardTransform and the kind 10
     * branch of toString use.
     */
    constructor(params: LatticeParams, marker: Byte) {
        kind = 10
        val columns = params.columns
        target = arrayOfNulls<RingElement>(columns)
        for (i in 0 until columns) {
            (target as Array<RingElement?>)[i] = RingElement(params)
        }
    }

    /**
     * Each provider is created after the ones passed into it, so this order is required; target
     * ends as the cached RootFactory provider.
     */
    constructor(config: ModuleConfig) {
        kind = 20
        val holder = IndexedHolder(20, config)
        val first = Providers.cached(SharedHolder(18, holder))
        val second = Providers.cached(Q1_2(20, holder, first))
        val third = Providers.cached(ServiceFactory(holder))
        val fourth = Providers.cached(CompositeFactory(second, third, holder, 6))
        target = Providers.cached(RootFactory(fourth))
    }

    /**
     * Kind 14 wraps the ChipHost that putBitmap writes to.
     */
    constructor(size: Int) {
        kind = 14
        target = ChipHost(size)
    }

    constructor(controller: ToggleController, data: SwitchCompat) {
        kind = 2
        target = data
    }

    /**
     * The value is both the kind and the choice of empty container: 16 gives a HashMap for
     * putItem, 21 a string list for the header methods, 22 a LinkedHashMap for addMigrations, 24
     * leaves target null, and any other value gives a HashSet.
     */
    constructor(data: Int, data2: Byte) {
        kind = data
        when (data) {
            24 -> {
            }
            16 -> {
                target = HashMap<Any?, Any?>()
            }
            21 -> {
                target = ArrayList<String>(20)
            }
            22 -> {
                target = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                target = HashSet<Any?>()
            }
        }
    }

    /**
     * HeaderValidator checks the name and value before anything is stored, so a rejected pair
     * leaves the list unchanged; addHeaderLine makes no such check.
     */
    fun addHeader(name: String, value: String) {
        HeaderValidator.checkName(name)
        HeaderValidator.checkValue(value, name)
        appendPair(name, value)
    }

    fun addHeaderLine(value: String) {
        // The search starts at index 1, so a colon in the first position stays in the name:
        // ":path:/x" splits into name ":path" and value "/x".
        val p = value.indexOf(':', 1)
        if (p != -1) {
            val name = value.substring(0, p)
            val value = value.substring(p + 1)
            appendPair(name, value)
        } else if (value.get(0) == ':') {
            val substring = value.substring(1)
            appendPair("", substring)
        } else {
            appendPair("", value)
        }
    }

    override fun onQueryChanged(query: String) {
        // Kind 7 hands the query to the relay's delegate, and every other kind sends it as an
        // UPDATE_ADDRESS event, so target must match the kind.
        when (kind) {
            7 -> (target as AddressLookupRelay).delegate.onQueryChanged(query)
            else -> (target as ComponentEventSender).sendString(ComponentEvent.UPDATE_ADDRESS, query)
        }
    }

    // Schedules the hover on the menu that follows the hovered one
    override fun onHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = target as NestedMenuPopup
        val handler = popup.handler
        // A null token clears every pending callback and message on this handler, so only the
        // runnable posted below can still fire.
        handler.removeCallbacksAndMessages(null)
        val menuInfos = popup.menuInfos
        val size = menuInfos.size
        var index = 0
        // Finds the hovered menu by identity; -1 means it is not listed, and nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (menuInfos[index] as NestedMenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < menuInfos.size) menuInfos[index] as NestedMenuInfo else null
        // The runnable is posted 200 ms ahead with the menu as its token, so onHoverExit for the
        // same menu can cancel it before it runs.
        handler.postAtTime(IndexedRunnable(this, nextInfo, item, menu, 3), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Cancels only what was posted with this menu as the token.
     */
    override fun onHoverExit(menu: MenuModel, item: MenuItem) {
        (target as NestedMenuPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun onTypefaceLoaded(typeface: Typeface) {
        val fontTarget = target as FontTarget
        // The target is refreshed only when applyTypeface returns true.
        if (fontTarget.applyTypeface(typeface)) {
            fontTarget.refresh(false)
        }
    }

    /**
     * Keeps names at even indexes and values at odd ones; only the value is trimmed.
     */
    fun appendPair(name: String, value: String) {
        (target as ArrayList<String>).apply {
            add(name)
            add(value.trim())
        }
    }

    override fun get(): Any {
        // Gets the Context from the provider and returns its package name; a null name becomes a
        // NullPointerException carrying the injection message.
        val packageName = ((target as Provider<*>).get() as Context).packageName
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    /**
     * Passes every argument through unchanged to the measurement client.
     */
    override fun onResponse(source: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<String, List<String>>?) {
        (target as MeasurementClient).handleResponse(source, status, error, body, headers)
    }

    fun addMigrations(vararg migrations: SchemaMigration) {
        // Maps each start version to a TreeMap from end version to migration, so end versions stay
        // sorted for each start; for example, 1→2 and 1→3 give {1: {2: m12, 3: m13}}.
        val target = target as LinkedHashMap<Int, Any?>
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val endVersion = migration.endVersion
            var innerMap = target[startVersion]
            if (innerMap == null) {
                innerMap = TreeMap<Int, Any?>()
                target[startVersion] = innerMap
            }
            // A second migration for the same start and end replaces the first, and a warning
            // names both.
            if ((innerMap as TreeMap<Int, Any?>).containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + innerMap[endVersion] + " with " + migration)
            }
            innerMap[endVersion] = migration
        }
    }

    override fun onAddressSelected(lookupAddress: LookupAddress): Boolean {
        when (kind) {
            7 -> {
                (target as AddressLookupRelay).delegate.onAddressSelected(lookupAddress)
            }
            else -> {
                // For kinds other than 7, sends CONFIRM_ADDRESS with the id and a nested address
                // object; putOpt leaves out any field whose value is null.
                val sender = target as ComponentEventSender
                val event = ComponentEvent.CONFIRM_ADDRESS
                val json = JSONObject()
                json.put("id", lookupAddress.id)
                val address = lookupAddress.address
                val addressJson = JSONObject()
                addressJson.putOpt("city", address.city)
                addressJson.putOpt("country", address.country)
                addressJson.putOpt("houseNumberOrName", address.houseNumberOrName)
                addressJson.putOpt("apartmentSuite", address.apartmentSuite)
                addressJson.putOpt("postalCode", address.postalCode)
                addressJson.putOpt("stateOrProvince", address.stateOrProvince)
                addressJson.putOpt("street", address.street)
                json.put("address", addressJson)
                sender.sendJson(event, json)
            }
        }
        // Returns true for either kind.
        return true
    }

    fun buildHeaders(): HeaderSet {
        // The array keeps the list's alternating name, value order.
        return HeaderSet((target as ArrayList<String>).toTypedArray())
    }

    /**
     * Encrypts each card field that is present on its own, all with the same public key; a missing
     * number or cvc simply stays null in the result.
     */
    fun encryptCard(cardData: DataSourceHolder, publicKey: String): EncryptedCard {
        val encryptor = target as FieldEncryptor
        val expiryYear = cardData.expiryYear as String?
        try {
            val number = cardData.number as String?
            val encryptedNumber = if (number != null) encryptor.encryptField("number", publicKey, number) else null
            val expiryMonth = cardData.expiryMonth as String?
            val encryptedMonth: String?
            val encryptedYear: String?
            if (expiryMonth != null && expiryYear != null) {
                encryptedMonth = encryptor.encryptField("expiryMonth", publicKey, expiryMonth)
                encryptedYear = encryptor.encryptField("expiryYear", publicKey, expiryYear)
            } else {
                // Month and year must come together: if only one is set, such as month "03" with
                // no year, the method throws instead of encrypting either.
                if (expiryMonth != null || expiryYear != null) {
                    throw EncryptionException("Both expiryMonth and expiryYear need to be set for encryption.", null)
                }
                encryptedYear = null
                encryptedMonth = null
            }
            val cvc = cardData.cvc as String?
            val encryptedCvc = if (cvc != null) encryptor.encryptField("cvc", publicKey, cvc) else null
            return EncryptedCard(encryptedNumber, encryptedMonth, encryptedYear, encryptedCvc)
        } catch (e: IllegalStateException) {
            throw EncryptionException(e.message ?: "No message.", e)
        }
    }

    override fun loadScriptFromAssets(assetManager: AssetManager, assetURL: String, loadSynchronously: Boolean) {
        val reactInstance = target as ReactInstance
        // The URL is set on the instance before the load call.
        reactInstance.a.b.set(assetURL)
        ReactInstance.a(reactInstance, assetManager, assetURL)
    }

    override fun loadScriptFromFile(fileName: String, sourceURL: String, loadSynchronously: Boolean) {
        val reactInstance = target as ReactInstance
        reactInstance.a.b.set(sourceURL)
        ReactInstance.b(reactInstance, fileName, sourceURL)
    }

    override fun loadSplitBundleFromFile(fileName: String, sourceURL: String) {
        // Unlike the two loaders above, this sets no URL before loading.
        ReactInstance.b(target as ReactInstance, fileName, sourceURL)
    }

    // Fills every polynomial of the matrix from the seed and its row/column nonce
    fun applyKeyStream(seed: ByteArray) {
        var i = 0
        while (true) {
            val rows = target as Array<SharedHolder>
            if (i >= rows.size) {
                return
            }
            val row = rows[i]
            // The row index goes in the high byte and the column index in the low byte, so row 1,
            // column 2 gives nonce 258.
            val base = i shl 8
            var j = 0
            while (true) {
                val polynomials = row.value as Array<Polynomial>
                if (j >= polynomials.size) {
                    break
                }
                val polynomial = polynomials[j]
                val nonce = (base + j).toShort()
                val symmetric = polynomial.symmetric as SymmetricHolder
                val digest = symmetric.digest as XofDigest
                val buffer = ByteArray(842)
                // Resetting before absorbing makes each polynomial's stream depend only on the
                // seed and its own nonce.
                digest.reset()
                // The low byte goes first, so 258 becomes [2, 1].
                val nonceBytes = byteArrayOf(nonce.toByte(), (nonce.toInt() shr 8).toByte())
                digest.absorb(0, seed.size, seed)
                digest.absorb(0, 2, nonceBytes)
                var bufferLength = 840
                digest.squeeze(0, 840, buffer)
                // rejectUniform fills coefficients from index count onward, at most the given
                // number, reading bufferLength bytes, and returns how many it accepted.
                var count = Polynomial.rejectUniform(polynomial, 0, 256, buffer, 840)
                while (count < 256) {
                    // Trailing bytes that do not fill a group of three move to the front, and 168
                    // new bytes are squeezed in after them; since 840 and 168 are multiples of 3,
                    // leftover works out to 0 on every pass.
                    val leftover = bufferLength % 3
                    for (k in 0 until leftover) {
                        buffer[k] = buffer[bufferLength - leftover + k]
                    }
                    digest.squeeze(leftover, 168, buffer)
                    bufferLength = 168 + leftover
                    count += Polynomial.rejectUniform(polynomial, count, 256 - count, buffer, bufferLength)
                }
                j++
            }
            i++
        }
    }

    fun findValue(name: String): String? {
        (target as ArrayList<String>).let {
            // Walks the names from the last pair backwards, so the value added last for a name
            // wins; the match ignores case, and null means no pair has that name.
            for (i in it.size - 2 downTo 0 step 2) {
                if (name.equals(it.get(i), ignoreCase = true)) {
                    return it.get(i + 1)
                }
            }
        }
        return null
    }

    fun getWheelOrder(): ArrayList<WheelType> {
        val config = target as ConfigService
        // The regex steps drop commas, protect text quoted inside parentheses as ${...}, delete
        // every other quoted literal so its letters are not read as pattern characters, then
        // restore the protected text as ('...').
        val pattern = (DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, config.locale) as SimpleDateFormat).toLocalizedPattern()
                .replace(",", "").replace(Regex("\\('(.+?)'\\)"), "\\\${\$1}").replace(Regex("'.+?'"), "")
                .replace(Regex("\\\$\\{(.+?)\\}"), "('\$1')")
        val remaining = ArrayList(Arrays.asList(*WheelType.values()))
        val ordered = ArrayList<WheelType>()
        // DAY always comes first, whatever the pattern says.
        val day = WheelType.DAY
        remaining.remove(day)
        ordered.add(day)
        for (c in pattern.toCharArray()) {
            try {
                // Characters with no wheel, such as spaces or 'E', throw and are skipped by the
                // catch; 'H' and 'h' both map to HOUR.
                val wheelType = when (c) {
                    'H' -> WheelType.HOUR
                    'M' -> WheelType.MONTH
                    'a' -> WheelType.AM_PM
                    'd' -> WheelType.DATE
                    'h' -> WheelType.HOUR
                    'm' -> WheelType.MINUTE
                    'y' -> WheelType.YEAR
                    else -> throw Exception("Invalid pattern char: $c")
                }
                // Only the first occurrence counts, so "MMMM" adds MONTH once.
                if (remaining.contains(wheelType)) {
                    remaining.remove(wheelType)
                    ordered.add(wheelType)
                }
            } catch (e: Exception) {
                // characters without a wheel are skipped
            }
        }
        val amPm = WheelType.AM_PM
        // AM_PM goes last when the pattern did not place it.
        if (remaining.contains(amPm)) {
            remaining.remove(amPm)
            ordered.add(amPm)
        }
        // Any types still unplaced are logged and left out of the ordering.
        if (!remaining.isEmpty()) {
            Log.e("RNDatePicker", remaining.size.toString() + " wheel types cannot be ordered. Wheel type 0: " + remaining.get(0))
        }
        val visible = ArrayList<WheelType>()
        val mode = config.mode
        // The mode decides which wheels show; any other mode shows none.
        when (mode) {
            PickerMode.datetime -> {
                visible.add(WheelType.DAY)
                visible.add(WheelType.HOUR)
                visible.add(WheelType.MINUTE)
            }
            PickerMode.time -> {
                visible.add(WheelType.HOUR)
                visible.add(WheelType.MINUTE)
            }
            PickerMode.date -> {
                visible.add(WheelType.YEAR)
                visible.add(WheelType.MONTH)
                visible.add(WheelType.DATE)
            }
            else -> {
            }
        }
        // clockHelper must be a WrappedDelegate built around a ConfigService, because
        // usesTwelveHourClock casts its target to one.
        if ((mode == PickerMode.time || mode == PickerMode.datetime) && (config.clockHelper as WrappedDelegate).usesTwelveHourClock()) {
            visible.add(amPm)
        }
        val list = ArrayList<WheelType>()
        // The result keeps the locale order but only the visible wheels: for d, M, y, H, m the
        // order is DAY, DATE, MONTH, YEAR, HOUR, MINUTE, AM_PM, and date mode returns DATE, MONTH,
        // YEAR.
        for (wheelType in ordered) {
            if (visible.contains(wheelType)) {
                list.add(wheelType)
            }
        }
        return list
    }

    // Multiplies each matrix row with the vector and sums the products into the result
    fun multiplyAccumulate(result: IndexedHolder, vector: SharedHolder) {
        val vectorPolynomials = vector.value as Array<Polynomial>
        var i = 0
        while (true) {
            val rows = target as Array<SharedHolder>
            if (i >= rows.size) {
                return
            }
            // Output polynomial i receives row i; the column count comes from that polynomial's
            // params.
            val out = (result.value as Array<Polynomial>)[i]
            val row = rows[i]
            val params = out.params as LatticeParams
            val temp = IntArray(256)
            val rowFirst = (row.value as Array<Polynomial>)[0]
            val vectorFirst = vectorPolynomials[0]
            // The first column's products overwrite out, so anything it held before is discarded.
            for (k in 0 until 256) {
                val reduced = Reduction.montgomery((rowFirst.coeffs as IntArray)[k].toLong() * (vectorFirst.coeffs as IntArray)[k])
                (out.coeffs as IntArray)[k] = reduced
            }
            // The products of each later column are added on, and the sums are not reduced here.
            for (j in 1 until params.columns) {
                val rowPolynomial = (row.value as Array<Polynomial>)[j]
                val vectorPolynomial = vectorPolynomials[j]
                for (k in 0 until 256) {
                    temp[k] = Reduction.montgomery((rowPolynomial.coeffs as IntArray)[k].toLong() * (vectorPolynomial.coeffs as IntArray)[k])
                }
                for (k in 0 until 256) {
                    (out.coeffs as IntArray)[k] += temp[k]
                }
            }
            i++
        }
    }

    // Butterfly transform of every element, replacing its coefficients
    fun forwardTransform() {
        var i = 0
        while (true) {
            val elements = target as Array<RingElement>
            if (i >= elements.size) {
                return
            }
            val element = elements[i]
            val coeffs = element.coeffs as IntArray
            val result = ArrayTools.copyOf(coeffs, coeffs.size)
            var zetaIndex = 0
            // len halves from 128 down to 1, giving eight levels; each level uses 256 / (2·len)
            // zetas, 1 + 2 + ... + 128 = 255 in all.
            var len = 128
            while (len > 0) {
                var start = 0
                while (start < 256) {
                    // The index is incremented before use, so the first zeta read is ZETAS[1] and
                    // the last is ZETAS[255].
                    zetaIndex++
                    val zeta = RingMath.ZETAS[zetaIndex]
                    var j = start
                    while (j < start + len) {
                        val partner = j + len
                        // Butterfly on positions j and j + len: t is the reduced product of zeta
                        // and the upper value; the upper value becomes lower minus t, and the
                        // lower becomes lower plus t.
                        val t = RingMath.montgomeryReduce(zeta.toLong() * result[partner])
                        result[partner] = result[j] - t
                        result[j] += t
                        j++
                    }
                    // The inner loop leaves j at start + len, so the next block starts 2·len
                    // further on.
                    start = j + len
                }
                len = len ushr 1
            }
            // The transformed array is assigned back to the element.
            element.coeffs = result
            i++
        }
    }

    fun putItem(item: Any?, itemId: String) {
        // The id check runs before the item null check, and the map is written only once both
        // pass; put replaces any item already stored under the same NetworkUtils.keyFor key.
        if (K_2.m(itemId)) {
            throw K_2.l("ID")
        }
        Objects.requireNonNull<Any?>(item, "Item")

        (target as HashMap<Any?, Any?>).put(NetworkUtils.keyFor(itemId), item)
    }

    fun removeHeader(name: String) {
        (target as ArrayList<String>).let {
            var i = 0
            while (i < it.size) {
                if (name.equals(it[i], ignoreCase = true)) {
                    it.removeAt(i)  // name
                    it.removeAt(i)  // value
                    // Stepping back 2 cancels the += 2 below, so the pair that slid into position
                    // i is checked next; every matching pair is removed, ignoring case.
                    i -= 2
                }
                i += 2
            }
        }
    }

    override fun setSourceURLs(deviceURL: String, remoteURL: String) {
        (target as ReactInstance).a.b.set(deviceURL)
    }

    fun putBitmap(cacheKey: String, bitmap: Bitmap) {
        // If allocationByteCount throws, the size is estimated as bytes per pixel times width
        // times height, so a 100×50 RGB_565 bitmap gives 2 × 5000 = 10000.
        val bitmapAllocationByteCount = try {
            bitmap.allocationByteCount
        } catch (e: Exception) {
            when (bitmap.config) {
                Bitmap.Config.ALPHA_8 -> 1
                Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                Bitmap.Config.RGBA_F16 -> 8
                else -> 4
            } * (bitmap.height * bitmap.width)
        }
        (target as ChipHost).put(cacheKey, BitmapEntry(bitmap, bitmapAllocationByteCount))
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 10 lists each ring element as "Inner Matrix i", separated by a comma and
            // newline, inside a newline-led "[" and a closing "]".
            10 -> {
                val elements = target as Array<RingElement>
                var s = "\n["
                for (i in elements.indices) {
                    s = s + "Inner Matrix " + i + " " + elements[i].toString()
                    if (i != elements.size - 1) {
                        s = StringHelper.concat(s, ",\n")
                    }
                }
                StringHelper.concat(s, "]")
            }
            // Kind 16 prints the HashMap; other kinds use the default Object text.
            16 -> {
                (target as HashMap<*, *>).toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    fun usesTwelveHourClock(): Boolean {
        val config = target as ConfigService
        // With the locale source, the clock is 12-hour when the locale's FULL time pattern
        // contains the am/pm letter 'a'; any other source follows the device's 24-hour setting,
        // negated.
        if ((config.hourFormatProp as PropValue).value as HourFormatSource == HourFormatSource.locale) {
            val timeInstance = DateFormat.getTimeInstance(DateFormat.FULL, config.locale)
            return timeInstance is SimpleDateFormat && timeInstance.toPattern().contains("a")
        }
        return !android.text.format.DateFormat.is24HourFormat(Globals.context)
    }

    @Throws(DeadObjectException::class)
    fun getService(): ServiceInterface {
        // A DeadObjectException from the service client propagates to the caller.
        return (target as ServiceClient).obtainService() as ServiceInterface
    }

}
