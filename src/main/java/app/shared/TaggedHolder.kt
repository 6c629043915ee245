/*
 * Holds one payload in value and one boolean in flag, and reuses that pair for many separate
 * callback roles: CRT-based RSA exponentiation with a result check, guarded observer emission, a
 * write-once map, a cache-directory cleanup walk, text-direction detection, JSON and number output
 * into a char buffer, menu close and open forwarding, billing logging, bottom-sheet insets and
 * finishing a sign-in activity. Each constructor fixes kind and the payload type. Each method
 * casts value to the type it needs, so calling a method on a holder built for another role throws
 * ClassCastException.
 */
package app.shared

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.I_2
import app.auth.AuthSource
import app.billing.CharArrayBuffer
import app.checks.StateChecks
import app.codec2.JsonEscapes
import app.config.SystemFlags
import app.core.PayloadHolder
import app.diskcache.FileCacheStorage
import app.drawable.InitialPadding
import app.drawable.InsetsPaddingListener
import app.filetree.CacheFileVisitor
import app.insets.WindowInsetsTypes
import app.menu.MenuBuilder
import app.menu.MenuCallback
import app.menu.MenuPopup
import app.rsa.RsaKeyParams
import app.rsa.RsaPrivateCrtKeyParams
import app.signin.ClientHolder
import app.tabs.NavigationStateObserver
import app.text.DirectionScanner
import app.transport.EventPriority
import app.transport.TransportEvent
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.internal.auth.q
import com.google.android.gms.internal.play_billing.B1_2
import com.google.android.gms.internal.play_billing.v_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import java.io.Serializable
import java.math.BigInteger

/**
 * 单字段持有器：用一个 [value] 字段承载多种用途，由 [kind] / 构造参数区分，
 * [flag] 在不同用途下有不同含义。
 */
open class TaggedHolder : InsetsPaddingListener, CacheFileVisitor, MenuCallback, I_2 {
    /**
     * Selects behaviour in toString and the int-only constructor; the constructors here set 0, 2,
     * 9, 10, 12 and 13 or whatever the caller passes.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Role-dependent payload; every method casts it to the type that method expects.
     */
    @JvmField
    var value: Any? = null
    /**
     * Its meaning depends on the role: reentrancy guard, map-still-open marker,
     * inside-version-directory marker, default direction answer, or init-failed marker.
     */
    @JvmField
    var flag = false

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    /**
     * Leaves value null and flag false.
     */
    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
    }

    /**
     * Any kind other than 10 gets an empty ArrayList, the shape emitToObservers iterates; kind 10
     * gets an empty HashMap with flag true, so putEntry accepts entries until flag is cleared.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 10) {
            value = ArrayList<Any?>()
        } else {
            value = HashMap<String, Serializable>()
            this.flag = true
        }
    }

    /**
     * Kind 9 wraps a Uri; the trailing Boolean only distinguishes this overload.
     */
    constructor(uri: Uri, flag: Boolean, ignored: Boolean) {
        kind = 9
        value = uri
        this.flag = flag
    }

    /**
     * Delegates to the (2, scanner) form; the flag then holds the answer checkTextDirection gives
     * when no strong direction is found.
     */
    constructor(scanner: DirectionScanner, defaultRtl: Boolean) : this(2, scanner) {
        flag = defaultRtl
    }

    constructor(value: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.value = value
        this.flag = flag
    }

    /**
     * Kind 12 holds the buffer that the write methods append to.
     */
    constructor(c2: CharArrayBuffer) {
        kind = 12
        value = c2
        flag = true
    }

    /**
     * The AuthSource is not stored; flag stays false until a(...) finishes the activity.
     */
    constructor(source: AuthSource, holder: ClientHolder) {
        kind = 13
        flag = false
        value = holder
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun resetFlag() {
        flag = false
    }

    fun isFlagSet(): Boolean {
        return flag
    }

    /**
     * Kind 13 delegates to the holder; kind 0 gives "FALL_THROUGH" when flag is set, otherwise the
     * payload's text, which is "null" for a null payload; other kinds use Object's default.
     */
    public override fun toString(): String {
        return when (kind) {
            13 -> (value as ClientHolder).toString()
            0 -> if (flag) "FALL_THROUGH" else value.toString()
            else -> super.toString()
        }
    }

    /**
     * Rounds the modulus bit length up to whole bytes and subtracts one when flag is false; for
     * example, a 2048-bit modulus gives (2048 + 7) / 8 = 256, or 255 with flag false.
     */
    open fun byteLength(): Int {
        val y = ((value as RsaKeyParams).modulus.bitLength() + 7) / 8 - (if (flag) 0 else 1)
        return y
    }

    /**
     * CRT keys are processed modulo p and q separately and then recombined; other keys use a
     * single modPow with exponent and modulus. A null value throws NullPointerException at the
     * type check.
     */
    open fun rsaDoPrivate(bigInteger: BigInteger): BigInteger {
        if (value!! is RsaPrivateCrtKeyParams) {
            val rSAPrivateCrtKeyParameters = value as RsaPrivateCrtKeyParams
            val rsaPrivateKey = rSAPrivateCrtKeyParameters.publicExponent
            // The CRT path runs when the public exponent is present for verification, or when the
            // system flag allows running without that check.
            if (rsaPrivateKey != null || SystemFlags.isEnabled("org.bouncycastle.rsa.no_lenstra_check")) {
                val rsaPrime1 = rSAPrivateCrtKeyParameters.p
                val rsaPrime2 = rSAPrivateCrtKeyParameters.q
                val rsaExponentP = rSAPrivateCrtKeyParameters.dP
                val rsaExponentQ = rSAPrivateCrtKeyParameters.dQ
                val rsaCoefficient = rSAPrivateCrtKeyParameters.qInv

                val p1 = bigInteger.remainder(rsaPrime1).modPow(rsaExponentP, rsaPrime1)
                val q1 = bigInteger.remainder(rsaPrime2).modPow(rsaExponentQ, rsaPrime2)

                // Recombines the two halves as ((m1 - m2) * qInv mod p) * q + m2, and mod keeps
                // the result non-negative. Example with p=5, q=3, d=3, c=7: dP=3, dQ=1, qInv=2; m1
                // = 2^3 mod 5 = 3, m2 = 1; h = (3 - 1) * 2 mod 5 = 4; result = 4 * 3 + 1 = 13,
                // which matches 7^3 mod 15.
                val modPow = p1.subtract(q1).multiply(rsaCoefficient).mod(rsaPrime1).multiply(rsaPrime2).add(q1)
                if (rsaPrivateKey != null) {
                    // Raising the result to the public exponent must give back the input; any
                    // mismatch aborts instead of returning a wrong result.
                    val check = modPow.modPow(rsaPrivateKey, rSAPrivateCrtKeyParameters.modulus)
                    if (!check.equals(bigInteger)) {
                        throw IllegalStateException("RSA engine faulty decryption/signing detected")
                    }
                }
                return modPow
            }
            // Reached only when the key has no public exponent and the system flag is off; it
            // falls back to plain exponentiation, and without an exponent it throws.
            val exponent = (value as RsaKeyParams).exponent
            if (exponent != null) {
                return bigInteger.modPow(exponent, (value as RsaKeyParams).modulus)
            }
            throw IllegalStateException("null exponent, should \"org.bouncycastle.rsa.no_lenstra_check\" be enabled?")
        }
        return bigInteger.modPow((value as RsaKeyParams).exponent, (value as RsaKeyParams).modulus)
    }

    /**
     * Flag marks an emission in progress, so a callback that emits again throws instead of
     * recursing. The finally block clears the flag even when a callback throws, so later emissions
     * still work.
     */
    open fun emitToObservers(onJsUiEventDispatcher: (NavigationStateObserver) -> Unit) {
        if (!flag) {
            flag = true
            try {
                val iterator = (value as ArrayList<NavigationStateObserver>).iterator()
                while (iterator.hasNext()) {
                    val observer = iterator.next()
                    onJsUiEventDispatcher.invoke(observer)
                }
            } finally {
                flag = false
            }
        } else {
            throw IllegalStateException("[RNScreens] Recursive emission on TabsNavigationStateObserverRegistry")
        }
    }

    /**
     * Accepts entries only while flag is true, which the kind-10 constructor sets; after resetFlag
     * every call throws. A repeated key replaces the earlier value.
     */
    open fun putEntry(key: String, value: Serializable) {
        if (!flag) {
            throw IllegalStateException("Underlying map has already been built")
        }
        (this.value as HashMap<String, Serializable>).put(key, value)
    }

    /**
     * Marks that the walk has entered the cache's version directory; the first match wins until
     * onFileRemoved clears it.
     */
    override fun onFileAdded(file: File) {
        if (!flag && file == (value as FileCacheStorage).versionDirectory) {
            flag = true
        }
    }

    /**
     * Files outside the version directory, and files fileInfoOf does not recognise, are deleted.
     * Recognised ".cnt" files are kept. Recognised ".tmp" files are kept only while they are
     * recent. The markers are compared by reference, so the returned string must be the same
     * instance as these literals.
     */
    override fun onCacheFile(file: File) {
        if (flag) {
            val cache = value as FileCacheStorage
            val cacheEntry = FileCacheStorage.fileInfoOf(cache, file)
            if (cacheEntry != null) {
                val auxiliaryData = cacheEntry.b as String
                if (auxiliaryData !== ".tmp") {
                    StateChecks.checkState(auxiliaryData === ".cnt")
                    return
                }
                // 未过期的临时文件保留
                if (file.lastModified() > System.currentTimeMillis() - FileCacheStorage.tempFileLifetimeMs) {
                    return
                }
            }
        }
        file.delete()
    }

    /**
     * Outside the version directory, removes every directory except the root. File.delete fails on
     * a non-empty directory and leaves it in place. Leaving the version directory clears the
     * marker after the skip test, so that directory itself is not deleted.
     */
    override fun onFileRemoved(file: File) {
        val cache = value as FileCacheStorage
        if (cache.rootDirectory != file && !flag) {
            file.delete()
        }
        if (flag && file == cache.versionDirectory) {
            flag = false
        }
    }

    /**
     * Both factories pass this holder, the key and the value; the trailing 0 or 1 tells the long
     * variant from the boolean variant.
     */
    open fun scheduleLongTask(longValue: Long, key: String): q {
        return q(this, key, longValue, 0)
    }

    open fun scheduleBooleanTask(key: String, boolValue: Boolean): q {
        return q(this, key, boolValue, 1)
    }

    /**
     * Scans the first count chars for the first strong direction: LEFT_TO_RIGHT, LRE and LRO give
     * false; RIGHT_TO_LEFT, RIGHT_TO_LEFT_ARABIC, RLE and RLO give true. Neutral text, count 0 or
     * a null scanner returns flag. A null text, a negative count or a count above the length
     * throws. Example: for "12 a", digits and space stay undetermined and 'a' ends the scan with
     * false.
     */
    open fun checkTextDirection(charSequence: CharSequence?, count: Int): Boolean {
        if (charSequence == null || count < 0 || charSequence.length - count < 0) {
            throw IllegalArgumentException()
        }
        val scanner = value as DirectionScanner?
        if (scanner == null) {
            return isFlagSet()
        }
        // 0：从右到左，1：从左到右，2：尚未确定
        var state = 2
        var index = 0
        while (index < count && state == 2) {
            state = when (Character.getDirectionality(charSequence[index]).toInt()) {
                0 -> 1
                1, 2 -> 0
                14, 15 -> 1
                16, 17 -> 0
                else -> 2
            }
            index++
        }
        return if (state == 0) {
            true
        } else if (state != 1) {
            isFlagSet()
        } else {
            false
        }
    }

    /**
     * Byte, short and int are widened to long before formatting, so negative values keep their
     * sign in the decimal text.
     */
    fun writeByte(v: Byte) {
        (value as CharArrayBuffer).append(v.toLong().toString())
    }

    /**
     * Reserves one slot, then writes in place and advances size.
     */
    fun writeChar(v: Char) {
        val buffer = value as CharArrayBuffer
        buffer.ensureCapacity(buffer.size, 1)
        (buffer.chars as CharArray)[buffer.size++] = v
    }

    fun writeShort(v: Short) {
        (value as CharArrayBuffer).append(v.toLong().toString())
    }

    fun writeInt(v: Int) {
        (value as CharArrayBuffer).append(v.toLong().toString())
    }

    fun writeLong(v: Long) {
        (value as CharArrayBuffer).append(v.toString())
    }

    fun writeRaw(s: String) {
        (value as CharArrayBuffer).append(s)
    }

    /**
     * The fast path reserves length + 2 slots, writes the opening quote, copies the whole string
     * and closes it. With size 10 and a 3-char string, the quote goes at 10, the chars at 11..13,
     * the closing quote at 14, and size ends at 15.
     */
    fun writeJsonString(s: String) {
        val cachedBuffer = (value as CharArrayBuffer)
        cachedBuffer.ensureCapacity(cachedBuffer.size, s.length + 2)
        val charArray = cachedBuffer.chars as CharArray
        val i = cachedBuffer.size
        val v = i + 1
        charArray[i] = '"'
        val length = s.length
        s.toCharArray(charArray, v, 0, length)
        val end = length + v
        for (position in v until end) {
            val c = charArray[position]
            val markers = JsonEscapes.escapeMarkers
            // Only chars whose code falls inside the marker table can need escaping; higher codes
            // are copied as is.
            if (c.code < markers.size && markers[c.code] != 0.toByte()) {
                // 遇到需要转义的字符，从此处起逐字符转义写入
                var index = position
                // Escapes may grow the output, so the rest is rewritten from the offending char's
                // source index, overwriting the copied tail. Marker 1 inserts a full escape
                // string; any other non-zero marker writes a backslash followed by the marker
                // char.
                for (sourceIndex in (position - v) until s.length) {
                    cachedBuffer.ensureCapacity(index, 2)
                    val ch = s[sourceIndex]
                    if (ch.code < JsonEscapes.escapeMarkers.size) {
                        val marker = JsonEscapes.escapeMarkers[ch.code]
                        if (marker != 0.toByte()) {
                            if (marker == 1.toByte()) {
                                val escape = JsonEscapes.escapeStrings[ch.code]!!
                                cachedBuffer.ensureCapacity(index, escape.length)
                                escape.toCharArray(cachedBuffer.chars as CharArray, index, 0, escape.length)
                                index += escape.length
                                cachedBuffer.size = index
                                continue
                            }
                            val chars = cachedBuffer.chars as CharArray
                            chars[index] = '\\'
                            chars[index + 1] = marker.toInt().toChar()
                            index += 2
                            cachedBuffer.size = index
                            continue
                        }
                    }
                    (cachedBuffer.chars as CharArray)[index] = ch
                    index++
                }
                // The closing quote gets its own capacity check because the escaped output can
                // exceed the first reservation.
                cachedBuffer.ensureCapacity(index, 1)
                (cachedBuffer.chars as CharArray)[index] = '"'
                cachedBuffer.size = index + 1
                return
            }
        }
        charArray[end] = '"'
        cachedBuffer.size = end + 1
    }

    /**
     * Flag stops a nested close call from repeating the work while one is in progress. The
     * overflow popup is dismissed only when it is showing, and then the panel-closed callback is
     * forwarded.
     */
    override fun onCloseMenu(menu: MenuBuilder, transition: Boolean) {
        val popupwindow = value as androidx.appcompat.app.b_2
        if (flag) {
            return
        }
        flag = true
        val menuView: ActionMenuView? = popupwindow.a.a.a
        if (menuView != null) {
            val presenter = menuView.t
            if (presenter != null) {
                presenter.h()
                val overflowPopup = presenter.u
                if (overflowPopup != null && overflowPopup.isShowing()) {
                    (overflowPopup.popup as MenuPopup).dismiss()
                }
            }
        }
        popupwindow.b.onPanelClosed(108, menu)
        flag = false
    }

    /**
     * Forwards the submenu to the window callback; returning true reports it as handled.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        (value as androidx.appcompat.app.b_2).b.onMenuOpened(108, menu)
        return true
    }

    /**
     * Flag true means initialization failed, so nothing is sent. Any Throwable from dispatch is
     * logged and swallowed, so logging never breaks the caller.
     */
    open fun logResult(myppresult: B1_2) {
        if (flag) {
            v_2.h("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            (value as PayloadHolder).dispatchRequest(
                TransportEvent(
                    myppresult,
                    EventPriority.DEFAULT, null
                )
            )
        } catch (e: Throwable) {
            v_2.h("BillingLogger", "logging failed.")
        }
    }

    /**
     * Caches the system-bar top inset on the behaviour, then recomputes padding from the initial
     * padding. Start and end swap under RTL: with start 16, end 8 and left inset 24, RTL left
     * padding is 8 + 24 = 32. Margins are assigned only when they differ, and layout params are
     * reassigned only on change. Top padding is kept. The insets are returned unchanged, and W()
     * runs only when bottom handling or flag is set.
     */
    override fun onApplyInsets(
        view: View,
        windowInsetsCompat: WindowInsetsCompat,
        relativePadding: InitialPadding,
    ): WindowInsetsCompat {
        val insets = windowInsetsCompat.e(WindowInsetsTypes.systemBars())
        val gestureInsets = windowInsetsCompat.e(WindowInsetsCompat.Type.mandatorySystemGestures())
        val bottomSheetBehavior = value as BottomSheetBehavior<*>
        val paddingBottomSystemWindowInsets = bottomSheetBehavior.o
        bottomSheetBehavior.w_3 = insets.top
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        if (paddingBottomSystemWindowInsets) {
            bottomSheetBehavior.v = windowInsetsCompat.h()
            paddingBottom = bottomSheetBehavior.v + relativePadding.bottom
        }
        if (bottomSheetBehavior.p) {
            paddingLeft = (if (isRtl) relativePadding.end else relativePadding.start) + insets.left
        }
        if (bottomSheetBehavior.q) {
            paddingRight = (if (isRtl) relativePadding.start else relativePadding.end) + insets.right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var shouldRequestLayout = false
        if (bottomSheetBehavior.s) {
            val s = layoutParams.leftMargin
            val s2 = insets.left
            if (s != s2) {
                shouldRequestLayout = true
                layoutParams.leftMargin = s2
            }
        }
        if (bottomSheetBehavior.t) {
            val s = layoutParams.rightMargin
            val s2 = insets.right
            if (s != s2) {
                shouldRequestLayout = true
                layoutParams.rightMargin = s2
            }
        }
        if (bottomSheetBehavior.u) {
            val s = layoutParams.topMargin
            val s2 = insets.top
            if (s != s2) {
                shouldRequestLayout = true
                layoutParams.topMargin = s2
            }
        }
        if (shouldRequestLayout) {
            view.layoutParams = layoutParams
        }
        val topPadding = view.paddingTop
        view.setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
        if (flag) {
            bottomSheetBehavior.m = gestureInsets.bottom
        }
        return if (!paddingBottomSystemWindowInsets && !flag) {
            windowInsetsCompat
        } else {
            bottomSheetBehavior.W()
            windowInsetsCompat
        }
    }

    /**
     * Ignores result, finishes the sign-in activity with its stored e and f as result, and then
     * sets flag to record completion.
     */
    override fun a(result: Any?) {
        val hubActivity = value as ClientHolder
        val signInHubActivity = hubActivity.activity as SignInHubActivity

        signInHubActivity.setResult(signInHubActivity.e, signInHubActivity.f)
        signInHubActivity.finish()
        flag = true
    }
}
