/*
 * Provides an abstract lifecycle-callback base, whose subclasses implement fetch-state, loading,
 * enablement and text-input hooks, plus a companion of standalone helpers. The helpers fall into
 * groups: reading and building Kotlin function-type descriptors, creating and labeling installment
 * options, configuring Material bottom sheets, interleaving bits, checking index ranges, turning
 * an SSLSession into a Handshake, looking up locale strings with fallback, and Android compat
 * lookups. The only shared state is lruCache, created lazily by ensureCache, and the initialized
 * flag that makes initFabric load its native library once. The descriptor helpers share
 * createFunctionType's argument order: counted context entries, optional receiver, value
 * parameters, then return type.
 */
package app.checkout.util

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.Trace
import android.text.InputFilter
import android.text.method.TransformationMethod
import androidx.fragment.app.Fragment
import annotations.Annotations
import annotations.AnnotationsHolder
import annotations.AnnotationsImpl
import annotations.BuiltInAnnotation
import app.checkout.ui.LruCache
import app.payment.util.PaymentComponentUtils
import app.util.SharedUtils
import builtins.BuiltIns
import builtins.FunctionNames
import builtins.StandardNames
import com.adyen.checkout.components.core.Amount
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.ProducerContext
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.soloader.SoLoader
import com.fasterxml.jackson.databind.deser.std.SectionTracer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import compat.BundleCompat
import components.CurrencyInfo
import constants.IntValue
import constants.StringValue
import descriptors.ClassifierHolder
import descriptors.FunctionClassDescriptor
import descriptorutil.DescriptorUtils
import functionkinds.FunctionKind
import functionkinds.SpecialTypeResolver
import functionkinds.TypeKind
import functionkinds.UnitKind
import httputil.Util
import installment.InstallmentConfig
import installment.InstallmentType
import installmentoption.InstallmentOption
import lifecycle.LifecycleCallbacks
import listutil.ListHelper
import locales.LocaleKey
import locales.ReactLocaleException
import locales.ReactLocales
import names.Name
import tls.CipherSuite
import tls.Handshake
import tls.TlsVersion
import types.FunctionDescriptor
import types.KotlinType
import types.KotlinTypeFactory
import types.ValueParameter
import java.io.IOException
import java.math.BigDecimal
import java.security.cert.Certificate
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

/**
 * Lifecycle start and stop and the floating-button and reset hooks default to doing nothing, so a
 * subclass must supply only the abstract members.
 */
abstract class PaymentUtils : LifecycleCallbacks {

    /**
     * Returns a FetchState, the type that onHolderBound, onProducerFinished and getExtraMap take
     * as input.
     */
    abstract fun createProducer(
        consumer: Consumer<*>,
        producerContext: ProducerContext
    ): FetchState

    override fun onStart() {
        // no-op
    }

    override fun onStop() {
        // no-op
    }

    abstract fun onHolderBound(state: FetchState)

    /**
     * Open with an empty body, unlike the abstract hooks, so subclasses override it only when
     * needed.
     */
    open fun onFloatingButtonBound(button: FloatingActionButton) {
        // no-op
    }

    open fun onReset() {
        // no-op
    }

    abstract fun setEnabled(enabled: Boolean)

    abstract fun onProducerFinished(
        state: FetchState,
        callback: NetworkFetcher.Callback
    )

    /**
     * A null result is allowed, so callers must handle a missing map.
     */
    abstract fun getExtraMap(
        state: FetchState,
        byteSize: Int
    ): MutableMap<String, String>?

    abstract fun setLoading(loading: Boolean)

    abstract fun applyFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun isDisplayed(): Boolean

    abstract fun wrapTransformation(base: TransformationMethod): TransformationMethod

    companion object {
        /**
         * Stays null until ensureCache first runs and is shared by every caller of the companion.
         */
        var lruCache: LruCache? = null

        /**
         * Turns true only after initFabric finishes its load; volatile so each thread reads the
         * latest value.
         */
        @Volatile
        var initialized = false

        /**
         * Resolves the owner's classifier through getClassIdOf and compares the kind with
         * UnitKind.UNIT; a missing classifier or an unresolved kind compares as null and gives
         * false.
         */
        fun isUnitType(receiver: FunctionDescriptor): Boolean {
            val declaration = receiver.getOwner().getClassifier()
            return (if (declaration != null) getClassIdOf(declaration) else null) == UnitKind.UNIT
        }

        /**
         * Creates the cache only when none exists, so calls after the first keep the existing
         * instance and whatever it holds.
         */
        fun ensureCache() {
            if (lruCache == null) {
                synchronized(PaymentUtils::class.java) {
                    lruCache = LruCache(10)
                }
            }
        }

        /**
         * Options come in a fixed order: one-time first, revolving next if the config enables it,
         * then one regular option per term in getRegularTerms order. Example: revolving enabled
         * with terms [3, 6] gives ONE_TIME(null), REVOLVING(1), REGULAR(3), REGULAR(6). All
         * options share the same amount, locale and addCurrency. A null config returns an empty
         * list, without even the one-time option.
         */
        fun buildInstallmentOptions(
            config: InstallmentConfig?,
            amount: Amount?,
            locale: Locale,
            addCurrency: Boolean
        ): List<InstallmentOption> {
            if (config == null) return emptyList()

            val options = ArrayList<InstallmentOption>()

            // The one-time option carries no installment count; formatInstallmentLabel does not
            // read one for this type.
            options.add(InstallmentOption(null, InstallmentType.ONE_TIME, amount, locale, addCurrency))

            if (config.hasRevolving()) {
                options.add(InstallmentOption(1, InstallmentType.REVOLVING, amount, locale, addCurrency))
            }

            val regularOptions = config.getRegularTerms().map { term ->
                InstallmentOption(term, InstallmentType.REGULAR, amount, locale, addCurrency)
            }
            options.addAll(regularOptions)

            return options
        }

        /**
         * requireContext throws IllegalStateException when the fragment is not attached; the cast
         * assumes the application context is an Application.
         */
        fun getInst(fragment: Fragment): Application {
            val applicationContext = fragment.requireContext().applicationContext
            return applicationContext as Application
        }

        /**
         * Loads the fabricjni native library between a trace section and the React Native load
         * start and end markers. The flag is set only after loading returns, so if loadLibrary
         * throws, initialized stays false and a later call tries again.
         */
        fun initFabric() {
            if (initialized) {
                return
            }
            SectionTracer.beginSection("FabricSoLoader")
            ReactMarker.logMarker(ReactMarkerConstants.LOAD_REACT_NATIVE_SO_FILE_START)
            SoLoader.loadLibrary("fabricjni")
            ReactMarker.logMarker(ReactMarkerConstants.LOAD_REACT_NATIVE_SO_FILE_END)
            Trace.endSection()
            initialized = true
        }

        // Gathers the bits at even positions into the low half and odd positions into the high half
        fun unspreadBits(value: Long): Long {
            // Applies permuteStepLong with shifts 1, 2, 4, 8 and 16 in that order, the reverse of
            // the sequence spreadBitsToArray uses with the same masks; changing the nesting order
            // changes the permutation.
            return SharedUtils.permuteStepLong(
                SharedUtils.permuteStepLong(
                    SharedUtils.permuteStepLong(
                        SharedUtils.permuteStepLong(
                            SharedUtils.permuteStepLong(value, 2459565876494606882L, 1),
                            868082074056920076L, 2
                        ),
                        67555025218437360L, 4
                    ),
                    280375465148160L, 8
                ),
                4294901760L, 16
            )
        }

        /**
         * Forces a fit-to-contents sheet that skips the collapsed state. The state is changed only
         * when expand is true, and a null maxHeight or draggable leaves the behavior's current
         * value.
         */
        fun setupBottomSheetExpanded(
            behavior: BottomSheetBehavior<*>,
            maxHeight: Int?,
            expand: Boolean,
            draggable: Boolean?
        ) {
            behavior.skipCollapsed = true
            behavior.isFitToContents = true
            if (expand) {
                behavior.state = 3
            }
            if (maxHeight != null) {
                behavior.maxHeight = maxHeight
            }
            if (draggable != null) {
                behavior.isDraggable = draggable
            }
        }

        /**
         * Turns fit-to-contents and skip-collapsed off, so the peek height, half-expanded ratio
         * and expanded offset can take part. Each null argument leaves the existing setting
         * untouched.
         */
        fun configureSheet(
            behavior: BottomSheetBehavior<*>,
            state: Int? = null,
            peekHeight: Int? = null,
            maxHeight: Int? = null,
            halfExpandedRatio: Float? = null,
            expandedOffset: Int? = null,
            draggable: Boolean? = null
        ) {
            behavior.skipCollapsed = false
            behavior.isFitToContents = false
            if (state != null) {
                behavior.state = state
            }
            if (peekHeight != null) {
                behavior.peekHeight = peekHeight
            }
            if (halfExpandedRatio != null) {
                behavior.halfExpandedRatio = halfExpandedRatio
            }
            if (expandedOffset != null) {
                behavior.expandedOffset = expandedOffset
            }
            if (maxHeight != null) {
                behavior.maxHeight = maxHeight
            }
            if (draggable != null) {
                behavior.isDraggable = draggable
            }
        }

        /**
         * Like configureSheet, but keeps fit-to-contents on and offers no half-expanded ratio or
         * expanded offset.
         */
        fun configurePeekSheet(
            behavior: BottomSheetBehavior<*>,
            state: Int? = null,
            peekHeight: Int? = null,
            maxHeight: Int? = null,
            draggable: Boolean? = null
        ) {
            behavior.skipCollapsed = false
            behavior.isFitToContents = true
            if (state != null) {
                behavior.state = state
            }
            if (peekHeight != null) {
                behavior.peekHeight = peekHeight
            }
            if (maxHeight != null) {
                behavior.maxHeight = maxHeight
            }
            if (draggable != null) {
                behavior.isDraggable = draggable
            }
        }

        /**
         * Checks a half-open range, so endIndex may equal size and equal indices pass as empty.
         * Bounds are checked before order: (-1, 0) throws IndexOutOfBoundsException, while (5, 3)
         * with size 10 throws IllegalArgumentException.
         */
        fun checkStartIndex(startIndex: Int, endIndex: Int, size: Int) {
            if (startIndex < 0 || endIndex > size) {
                throw IndexOutOfBoundsException("startIndex: $startIndex, endIndex: $endIndex, size: $size")
            }
            if (startIndex > endIndex) {
                throw IllegalArgumentException("startIndex: $startIndex > endIndex: $endIndex")
            }
        }

        /**
         * Performs the same checks as checkStartIndex; only the names in the messages differ.
         */
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Returns 0 when the contextFunctionTypeParams annotation is absent; otherwise returns its
         * count argument, read as an IntValue and converted to Int.
         */
        fun getParameterCount(annotation: FunctionDescriptor): Int {
            val anno = annotation.annotations.findAnnotation(StandardNames.contextFunctionTypeParams)
                ?: return 0
            val argVal = annotation.let { anno.allValueArguments.getValue(FunctionNames.count) }
            val arg = (argVal as IntValue).value as Number
            return arg.toInt()
        }

        /**
         * Builds a FunctionN or SuspendFunctionN type, where N counts every argument except the
         * return type. Example: one typeParams entry, a receiver and two value parameters give
         * Function4 with five type arguments. The annotations gain the extension marker and a
         * context count of 1, unless they already carry them.
         */
        fun createFunctionType(
            builtIns: BuiltIns,
            annotations: Annotations,
            param: FunctionDescriptor?,
            typeParams: List<FunctionDescriptor>,
            valueParams: ArrayList<FunctionDescriptor>,
            returnType: FunctionDescriptor,
            suspend: Boolean
        ): KotlinType {
            val paramCount = valueParams.size + typeParams.size
            val paramCountSum = paramCount + if (param != null) 1 else 0
            // The capacity reserves one slot beyond the parameters for the return type.
            val list = ArrayList<ValueParameter>(paramCountSum + 1)

            // Arguments go in the order typeParams, receiver, value parameters, return type.
            // getParameterTypes, getExtensionReceiverType and getValueParameters slice by this
            // same order, so changing it breaks them.
            list.addAll(typeParams.map { PaymentComponentUtils.wrapInProjection(it) })

            val extraParam = param?.let {
                PaymentComponentUtils.wrapInProjection(it)
            }
            ListHelper.addIfNotNull(list, extraParam)

            for (p in valueParams) {
                val wrapped = PaymentComponentUtils.wrapInProjection(p)
                list.add(wrapped)
            }

            val wrappedReturn = PaymentComponentUtils.wrapInProjection(returnType)
            // The return type is always last, which is why getValueParameters stops at size - 1.
            list.add(wrappedReturn)

            // This equals paramCountSum: every argument except the return type, so the class arity
            // matches the list size minus one.
            val allParamsCount = typeParams.size + valueParams.size + if (param == null) 0 else 1
            val functionClass: FunctionClassDescriptor = if (suspend) {
                builtIns.getSuspendFunction(allParamsCount)
            } else {
                // The !! throws NullPointerException when builtIns has no class for this arity.
                builtIns.getFunctionClassByName("Function$allParamsCount")
            }!!

            var processedAnnotations: Annotations = annotations
            // A receiver-bearing type gets the extensionFunctionType marker, added only when it is
            // not already present.
            if (param != null) {
                val receiverAnno = StandardNames.extensionFunctionType
                if (!processedAnnotations.hasAnnotation(receiverAnno)) {
                    val annoList = processedAnnotations + BuiltInAnnotation(builtIns, receiverAnno, emptyMap())
                    processedAnnotations = if (annoList.isEmpty()) {
                        AnnotationsHolder.EMPTY
                    } else {
                        AnnotationsImpl(0, annoList)
                    }
                }
            }

            // Records typeParams.size as the count argument so getParameterCount can recover it
            // later; an existing annotation is kept as is, even if its count differs.
            if (!typeParams.isEmpty()) {
                val paramCountX = typeParams.size
                val cond = StandardNames.contextFunctionTypeParams
                if (!processedAnnotations.hasAnnotation(cond)) {
                    val map = mapOf(FunctionNames.count to IntValue(paramCountX))
                    val annoList = processedAnnotations + BuiltInAnnotation(builtIns, cond, map)
                    processedAnnotations = if (!annoList.isEmpty()) {
                        AnnotationsImpl(0, annoList)
                    } else {
                        AnnotationsHolder.EMPTY
                    }
                }
            }

            return KotlinTypeFactory.createType(
                KotlinTypeFactory.toAttributes(processedAnnotations),
                functionClass,
                list
            )
        }

        // Spreads the low 16 bits so that each lands on an even bit position
        fun spreadBits32(value: Int): Int {
            // Bits above 16 are dropped first, then the four shift-and-mask steps move groups of
            // 8, 4, 2 and 1 bits apart. Example: 11 (binary 1011) becomes 69 (binary 1000101),
            // with source bits 0, 1 and 3 landing on bits 0, 2 and 6. The result never exceeds
            // 0x55555555, so it is never negative.
            var x = value and 0xFFFF
            x = (x or (x shl 8)) and 0x00FF00FF
            x = (x or (x shl 4)) and 0x0F0F0F0F
            x = (x or (x shl 2)) and 0x33333333
            x = (x or (x shl 1)) and 0x55555555
            return x
        }

        // Spreads 32 bits over 64: even source bits to the low word, odd source bits to the high word
        fun spreadBits64(value: Int): Long {
            val permuted = SharedUtils.permuteStepInt(
                SharedUtils.permuteStepInt(
                    SharedUtils.permuteStepInt(
                        SharedUtils.permuteStepInt(value, 65280, 8),
                        15728880, 4
                    ),
                    202116108, 2
                ),
                572662306, 1
            )
            // The odd positions of the permuted value, shifted down one, fill the high word, and
            // the even positions fill the low word. Both 0x55555555L masks also discard the sign
            // extension that toLong adds for a negative Int.
            return (((permuted ushr 1).toLong() and 0x55555555L) shl 32) or (0x55555555L and permuted.toLong())
        }

        // Spreads each source long into two destination longs holding its even and odd bits
        fun spreadBitsToArray(
            count: Int,
            src: LongArray,
            dest: LongArray
        ) {
            // src must hold at least count longs and dest at least 2 * count. dest[2i] receives
            // the even positions of the permuted src[i], and dest[2i + 1] its odd positions
            // shifted down one, so both outputs use only even positions.
            var j = 0
            for (i in 0 until count) {
                val spread = SharedUtils.permuteStepLong(
                    SharedUtils.permuteStepLong(
                        SharedUtils.permuteStepLong(
                            SharedUtils.permuteStepLong(
                                SharedUtils.permuteStepLong(src[i], 4294901760L, 16),
                                280375465148160L, 8
                            ),
                            67555025218437360L, 4
                        ),
                        868082074056920076L, 2
                    ),
                    2459565876494606882L, 1
                )
                dest[j] = spread and 0x5555555555555555L
                dest[j + 1] = (spread ushr 1) and 0x5555555555555555L
                j += 2
            }
        }

        /**
         * Returns null when the parameterName annotation is missing, its first argument is not a
         * StringValue, or the string is not a valid identifier. first() throws if the annotation
         * has no arguments.
         */
        fun getClassIdFromAnnotation(param: FunctionDescriptor): Name? {
            val cond = StandardNames.parameterName
            val receiver = param.annotations.findAnnotation(cond)
                ?: return null
            val arg = receiver.allValueArguments.values.first()
            val strValue = arg as? StringValue
            val strValue2 = strValue?.value as String?
            return strValue2?.takeIf { Name.isValidIdentifier(it) }?.let { Name.identifier(it) }
        }

        /**
         * A null cipher suite or protocol throws IllegalStateException, while a null cipher suite
         * name or the NONE protocol throws IOException. Both the cipher suite and the protocol are
         * mapped from their Java names.
         */
        @Throws(IOException::class)
        fun handshakeFrom(sslSocketSession: SSLSession): Handshake {
            val emptyCertificates = emptyList<Certificate>()

            val cipherSuite = sslSocketSession.cipherSuite
                ?: throw IllegalStateException("cipherSuite == null")
            // In TLS these suites mean no cipher has been negotiated, so such a session is
            // rejected.
            if ("TLS_NULL_WITH_NULL_NULL" == cipherSuite || "SSL_NULL_WITH_NULL_NULL" == cipherSuite) {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val cipherSuite2: CipherSuite = CipherSuite.forJavaName(cipherSuite)
            val protocol = sslSocketSession.protocol
                ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val javaName = TlsVersion.forJavaName(protocol)
            // An unverified peer is treated like one with no certificates, so the handshake is
            // still built with an empty peer list rather than failing.
            val peerCertificates: List<Certificate> = try {
                val certificates = sslSocketSession.peerCertificates
                if (certificates != null) {
                    Util.immutableListOf(*certificates)
                } else {
                    emptyCertificates
                }
            } catch (unused: SSLPeerUnverifiedException) {
                emptyCertificates
            }
            val localCertificates = sslSocketSession.localCertificates
            // The peer list is read once above and handed over through a lambda that returns it,
            // so the session is not queried again.
            return Handshake(
                javaName,
                cipherSuite2,
                if (localCertificates != null) Util.immutableListOf(*localCertificates) else emptyCertificates
            ) { peerCertificates }
        }

        /**
         * Returns the types of the first N value parameters, where N comes from getParameterCount.
         * Example: count 2 on [A, B, P1, Ret] gives the types of A and B. With no annotation, N is
         * 0 and the list is empty.
         */
        fun getParameterTypes(
            annotation: FunctionDescriptor
        ): List<FunctionDescriptor> {
            hasExtensionReceiver(annotation)
            val count = getParameterCount(annotation)
            if (count == 0) {
                return emptyList()
            }
            val valueParameters = annotation.getValueParameters()
            // subList throws IndexOutOfBoundsException if the count exceeds the number of value
            // parameters.
            val subList = valueParameters.subList(0, count)
            return subList.map { it.getType() }
        }

        /**
         * Tries the full locale, then the part before the first underscore, then the default
         * LOCALES entry for the key. Example: a miss for en_GB retries en. A missing default gives
         * null, and exceptions other than ReactLocaleException propagate.
         */
        fun lookupWithFallback(locale: String, key: LocaleKey): String? {
            try {
                return ReactLocales.lookup(locale, key)
            } catch (e: ReactLocaleException) {
                try {
                    // With no underscore, indexOf returns -1 and substring throws, which the
                    // IndexOutOfBoundsException catch turns into the default lookup.
                    return ReactLocales.lookup(locale.substring(0, locale.indexOf("_")), key)
                } catch (var3: ReactLocaleException) {
                    return ReactLocales.LOCALES[key] as String?
                } catch (var3: IndexOutOfBoundsException) {
                    return ReactLocales.LOCALES[key] as String?
                }
            }
        }

        /**
         * Returns a kind only for function-class descriptors whose class id is safe and non-empty,
         * and whose short name and parent package the resolver recognizes. Every other classifier
         * gives null, which isUnitType and hasExtensionReceiver treat as no match.
         */
        fun getClassIdOf(klass: ClassifierHolder): TypeKind? {
            if (klass is FunctionClassDescriptor && BuiltIns.isFunctionClass(klass)) {
                val classId = DescriptorUtils.getClassId(klass)
                if (classId.isSafe() && !classId.value.isEmpty()) {
                    val resolver = SpecialTypeResolver.instance
                    val packageName = classId.toSafe().parent()
                    val shortName = classId.shortName().asString()
                    val resolved = resolver.resolve(shortName, packageName)
                    if (resolved != null) {
                        return resolved.kind
                    }
                }
            }
            return null
        }

        /**
         * On API 34 and above this uses the typed BundleCompat lookup. Below that, it reads the
         * untyped value and returns it only if it is an instance of clazz, so a missing or wrongly
         * typed value gives null.
         */
        fun getParcelableCompat(bundle: Bundle, key: String, clazz: Class<*>): Any? {
            if (Build.VERSION.SDK_INT >= 34) {
                return BundleCompat.getParcelable(bundle, key, clazz)
            }
            @Suppress("DEPRECATION")
            val parcelable = bundle.getParcelable<Parcelable>(key)
            if (clazz.isInstance(parcelable)) {
                return parcelable
            }
            return null
        }

        /**
         * Falls back to the given context when applicationContext is null; mode 0 is
         * Context.MODE_PRIVATE.
         */
        fun getFirebasePrefs(context: Context): SharedPreferences {
            val applicationContext = context.applicationContext ?: context
            return applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)
        }

        /**
         * With the extension marker present, the receiver sits right after the N counted entries,
         * at index N; for example, count 1 picks index 1. Without the marker the result is null,
         * and too few parameters throw IndexOutOfBoundsException.
         */
        fun getExtensionReceiverType(
            annotation: FunctionDescriptor
        ): FunctionDescriptor? {
            hasExtensionReceiver(annotation)
            if (annotation.annotations.findAnnotation(StandardNames.extensionFunctionType) != null) {
                val count = getParameterCount(annotation)
                return annotation.getValueParameters()[count].getType()
            }
            return null
        }

        /**
         * A null option gives an empty string. For REGULAR, the amount's value is divided by the
         * count with integer division and then scaled by the currency's fraction digits. Example:
         * 10000 over 3 installments gives 3333, which with 2 fraction digits formats as 33.33 next
         * to the localized count. Without showAmount or an amount, only the count is formatted.
         */
        fun formatInstallmentLabel(context: Context, option: InstallmentOption?): String {
            option ?: return ""
            return when (option.type) {
                InstallmentType.ONE_TIME -> {
                    context.getString(2131755185)
                }
                InstallmentType.REVOLVING -> {
                    context.getString(2131755188)
                }
                InstallmentType.REGULAR -> {
                    // A null count is treated as 1, so the whole amount is shown as a single part.
                    val numberOfInstallments = option.numberOfInstallments ?: 1
                    val locale = option.locale
                    val partialAmount = option.amount?.let { it.copy(value = it.value / numberOfInstallments) }
                    val formattedNumber = NumberFormat.getInstance(locale).format(numberOfInstallments)
                    if (option.showAmount && partialAmount != null) {
                        val currency = partialAmount.currency
                        val currencyInfo = CurrencyInfo.forCurrency(currency ?: "")
                        // Currency.getInstance throws IllegalArgumentException for a code that is
                        // not a known ISO 4217 currency.
                        val currencyCode = currency?.let { Currency.getInstance(it) }
                        val formatter = NumberFormat.getCurrencyInstance(locale)
                        // Without a currency the locale's own currency is shown.
                        currencyCode?.let { formatter.setCurrency(it) }
                        formatter.setMinimumFractionDigits(currencyInfo.getFractionDigits())
                        formatter.setMaximumFractionDigits(currencyInfo.getFractionDigits())
                        val bigDecimal = BigDecimal.valueOf(partialAmount.value, currencyInfo.getFractionDigits())
                        val formattedAmount = formatter.format(bigDecimal)
                        context.getString(2131755187, formattedNumber, formattedAmount)
                    } else {
                        context.getString(2131755186, formattedNumber)
                    }
                }
                else -> ""
            }
        }

        /**
         * Skips the N counted entries and, for a function or unit kind carrying the extension
         * marker, one receiver entry, then drops the last entry as the return type.
         */
        fun getValueParameters(
            receiver: FunctionDescriptor
        ): List<ValueParameter> {
            hasExtensionReceiver(receiver)
            val params = receiver.getValueParameters()
            val count = getParameterCount(receiver)
            val offset = if (hasExtensionReceiver(receiver) &&
                receiver.annotations.findAnnotation(StandardNames.extensionFunctionType) != null
            ) 1 else 0
            // Example: count 1 with a receiver on [C, R, P1, P2, Ret] gives subList(2, 4), which
            // is [P1, P2]. An empty parameter list makes subList(0, -1) throw.
            return params.subList(offset + count, params.size - 1)
        }

        /**
         * True only when the owner's classifier resolves through getClassIdOf to
         * FunctionKind.FUNCTION or UnitKind.UNIT; no classifier or any other kind gives false.
         */
        fun hasExtensionReceiver(annotation: FunctionDescriptor): Boolean {
            val classVal = annotation.getOwner().getClassifier()
            if (classVal != null) {
                val cond = getClassIdOf(classVal)
                if (cond == FunctionKind.FUNCTION || cond == UnitKind.UNIT) {
                    return true
                }
            }
            return false
        }
    }
}
