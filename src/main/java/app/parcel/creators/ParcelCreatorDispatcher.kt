/*
 * Rebuilds checkout, wallet-configuration, fingerprint and challenge, analytics and TokenData
 * objects from an Android Parcel, picking the type by the integer kind fixed at construction.
 * createFromParcel and newArray branch on the same kind table: kinds 0 to 28 each name one type,
 * and every other value falls back to OrderPaymentMethod in both methods. Each branch reads fields
 * in a fixed order that must mirror the writer exactly, since one missed or extra read shifts
 * every later field. Nested objects are read inline through their own CREATOR from the same parcel
 * position, and kind 22 alone reads header-tagged fields in any order up to an end position.
 */
package app.parcel.creators

import android.os.Parcel
import android.os.Parcelable
import com.adyen.checkout.adyen3ds2.internal.data.model.ChallengeToken
import com.adyen.checkout.adyen3ds2.internal.data.model.FingerprintToken
import com.adyen.checkout.adyen3ds2.internal.data.model.SubmitFingerprintRequest
import com.adyen.checkout.adyen3ds2.internal.data.model.SubmitFingerprintResponse
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.action.TwintSdkData
import com.adyen.checkout.components.core.action.VoucherAction
import com.adyen.checkout.components.core.action.WeChatPaySdkData
import com.adyen.checkout.components.core.internal.data.model.AnalyticsSetupRequest
import com.adyen.checkout.components.core.internal.data.model.AnalyticsSetupResponse
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackError
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackInfo
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackLog
import com.adyen.checkout.components.core.internal.data.model.AnalyticsTrackRequest
import com.adyen.checkout.components.core.internal.data.model.OrderPaymentMethod
import com.adyen.checkout.googlepay.BillingAddressParameters
import com.adyen.checkout.googlepay.MerchantInfo
import com.adyen.checkout.googlepay.ShippingAddressParameters
import com.adyen.checkout.googlepay.SoftwareInfo
import com.adyen.checkout.googlepay.internal.data.model.CardParameters
import com.adyen.checkout.googlepay.internal.data.model.GooglePayPaymentMethodModel
import com.adyen.checkout.googlepay.internal.data.model.IsReadyToPayRequestModel
import com.adyen.checkout.googlepay.internal.data.model.PaymentDataRequestModel
import com.adyen.checkout.googlepay.internal.data.model.PaymentMethodTokenizationSpecification
import com.adyen.checkout.googlepay.internal.data.model.TokenizationParameters
import com.adyen.checkout.googlepay.internal.data.model.TransactionInfoModel
import com.google.android.gms.auth.TokenData
import Dj.l_2
import threeds.ComponentConfiguration
import card.CardComponentConfiguration
import payments.config.GooglePayConfiguration2
import payments.config.GooglePayShippingOption
import payments.config.ThemeMode
import payments.config.TransactionType
import ui.list.ListViewType
import java.util.Locale

class ParcelCreatorDispatcher(@JvmField val kind: Int) : Parcelable.Creator<Any?> {

  /**
   * Nullable fields follow one convention throughout: an int flag is read first, 0 means null and
   * nothing more is consumed for that field, and any other value means the payload follows.
   * Booleans are ints where any nonzero value is true, so a nullable Boolean stored as [1, 0]
   * yields false, while [0] yields null after consuming just one int.
   */
  override fun createFromParcel(parcel: Parcel): Any? = when (kind) {
    // A string "abc" followed by int 1 gives TwintSdkData("abc", true); an int of 0 would give
    // false.
    0 -> TwintSdkData(parcel.readString(), parcel.readInt() != 0)

    // Four strings, then three optional Amount values each behind its own flag, then eleven more
    // strings. Arguments are positional, so read order is also constructor order, and a new field
    // must go in at the same position here and in the writer.
    1 -> VoucherAction(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else Amount.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Amount.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Amount.CREATOR.createFromParcel(parcel),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString())

    // Seven strings read in sequence; each comes back null if a null string was written in its
    // place.
    2 -> WeChatPaySdkData(parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString())

    // The Locale comes through Java serialization, so a serialized value of another type fails the
    // cast with ClassCastException. The nested Parcelables are resolved through this configuration
    // class's class loader so readParcelable can find their classes.
    3 -> ComponentConfiguration(parcel.readSerializable() as Locale?,
        parcel.readParcelable(ComponentConfiguration::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(ComponentConfiguration::class.java.classLoader),
        parcel.readParcelable(ComponentConfiguration::class.java.classLoader),
        parcel.readParcelable(ComponentConfiguration::class.java.classLoader),
        parcel.readString())

    // Same first five fields as kind 3, then an optional ListViewType stored by enum name: valueOf
    // throws IllegalArgumentException for an unknown name, and !! throws if the flag is set but
    // the string is null. The two nullable Booleans use mirrored if-forms but read the same
    // layout, flag then value.
    4 -> CardComponentConfiguration(parcel.readSerializable() as Locale?,
        parcel.readParcelable(CardComponentConfiguration::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(CardComponentConfiguration::class.java.classLoader),
        parcel.readParcelable(CardComponentConfiguration::class.java.classLoader),
        if (parcel.readInt() == 0) null else ListViewType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readParcelable(CardComponentConfiguration::class.java.classLoader))

    5 -> BillingAddressParameters(parcel.readString(), parcel.readInt() != 0)

    // Two enums by name and an optional Int, each behind a flag; the ints [0, 0, 1, 5] give null
    // theme mode, null transaction type and 5.
    6 -> GooglePayShippingOption(
        if (parcel.readInt() == 0) null else ThemeMode.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else TransactionType.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) parcel.readInt() else null)

    // After the common configuration prefix come an optional Boolean, a string, an optional Int,
    // two strings, an optional MerchantInfo, four string lists, six optional Booleans, optional
    // shipping parameters, another optional Boolean, optional billing parameters, a string, an
    // optional GooglePayShippingOption and a final Parcelable.
    7 -> GooglePayConfiguration2(parcel.readSerializable() as Locale?,
        parcel.readParcelable(GooglePayConfiguration2::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(GooglePayConfiguration2::class.java.classLoader),
        parcel.readParcelable(GooglePayConfiguration2::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else MerchantInfo.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ShippingAddressParameters.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else BillingAddressParameters.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else GooglePayShippingOption.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(GooglePayConfiguration2::class.java.classLoader))

    // When the flag is set, SoftwareInfo's own fields are read straight from this parcel right
    // after the two strings.
    8 -> MerchantInfo(parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else SoftwareInfo.CREATOR.createFromParcel(parcel))

    // The list's length prefix is consumed inside createStringArrayList, so the boolean int
    // follows directly after the list data.
    9 -> ShippingAddressParameters(parcel.createStringArrayList(), parcel.readInt() != 0)

    10 -> SoftwareInfo(parcel.readString(), parcel.readString())

    11 -> ChallengeToken(parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString())

    12 -> FingerprintToken(parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString())

    13 -> SubmitFingerprintRequest(parcel.readString(), parcel.readString())

    // The nested Parcelable's class is looked up through this response class's loader; a null
    // written in its place reads back as null.
    14 -> SubmitFingerprintResponse(parcel.readParcelable(SubmitFingerprintResponse::class.java.classLoader),
        parcel.readString(), parcel.readString())

    // Plain and nullable Booleans are mixed: the third and eighth arguments are bare ints with no
    // flag, while the fourth and seventh carry a flag, so changing that on one side only shifts
    // every later read. The optional billing parameters come last.
    15 -> CardParameters(parcel.createStringArrayList(), parcel.createStringArrayList(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.createStringArrayList(), parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else BillingAddressParameters.CREATOR.createFromParcel(parcel))

    // The tokenization specification uses the != 0 form, which reads the same flag-then-value
    // layout as the == 0 form used for card parameters.
    16 -> GooglePayPaymentMethodModel(parcel.readString(),
        if (parcel.readInt() == 0) null else CardParameters.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) PaymentMethodTokenizationSpecification.CREATOR.createFromParcel(parcel) else null)

    // Two plain ints, then an optional list laid out as flag, size and entries, then a boolean
    // int.
    17 -> IsReadyToPayRequestModel(parcel.readInt(), parcel.readInt(),
        if (parcel.readInt() == 0) null else run {
          // The ints [1, 2] followed by two entries give a list of two; [0] gives null without
          // reading a size, and a size of 0 gives an empty list.
          val size = parcel.readInt()
          // Capacity is presized to the count read, and ArrayList throws IllegalArgumentException
          // for a negative capacity.
          val list = ArrayList<GooglePayPaymentMethodModel>(size)
          // Each entry consumes its whole layout before the next starts, so entries sit back to
          // back with no separators.
          repeat(size) { list.add(GooglePayPaymentMethodModel.CREATOR.createFromParcel(parcel)) }
          list
        },
        parcel.readInt() != 0)

    // An optional MerchantInfo comes before the same method-list layout as kind 17, followed by an
    // optional TransactionInfoModel, two bare boolean ints and optional shipping parameters.
    18 -> PaymentDataRequestModel(parcel.readInt(), parcel.readInt(),
        if (parcel.readInt() == 0) null else MerchantInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else run {
          val size = parcel.readInt()
          val list = ArrayList<GooglePayPaymentMethodModel>(size)
          repeat(size) { list.add(GooglePayPaymentMethodModel.CREATOR.createFromParcel(parcel)) }
          list
        },
        if (parcel.readInt() != 0) TransactionInfoModel.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt() != 0, parcel.readInt() != 0,
        if (parcel.readInt() != 0) ShippingAddressParameters.CREATOR.createFromParcel(parcel) else null)

    // A string, then TokenizationParameters behind a flag.
    19 -> PaymentMethodTokenizationSpecification(parcel.readString(),
        if (parcel.readInt() != 0) TokenizationParameters.CREATOR.createFromParcel(parcel) else null)

    20 -> TokenizationParameters(parcel.readString(), parcel.readString())

    21 -> TransactionInfoModel(parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    22 -> {
      // Field-header encoded object: read headers until the object's end position
      val end = l_2.L(parcel)
      // Each field starts at a default and keeps it when no header for it appears, so a parcel
      // with no field headers yields TokenData(0, null, null, false, false, null, null).
      var version = 0
      var token: String? = null
      var expirationTime: Long? = null
      var cached = false
      var snowballed = false
      var grantedScopes: ArrayList<String>? = null
      var scopeData: String? = null
      // Each pass consumes one header plus its field until the read position reaches end.
      while (parcel.dataPosition() < end) {
        val readInt = parcel.readInt()
        // toChar keeps only the low 16 bits of the header, so those bits pick the field: a header
        // whose low 16 bits are 2 reads the token whatever the upper bits hold. Ids 1 to 7 map to
        // the seven TokenData fields; any other id goes to l_2.J.
        when (readInt.toChar()) {
          '\u0001' -> version = l_2.D(parcel, readInt)
          '\u0002' -> token = l_2.j(parcel, readInt)
          '\u0003' -> {
            // expirationTime is a nullable Long read in two steps, with the size returned here
            // deciding between null and a value.
            val size = l_2.F(parcel, readInt)
            // Size 0 means null was written, so no long is read.
            if (size == 0) expirationTime = null
            else {
              // The 8 passed here equals the byte width of the long that readLong takes next.
              l_2.M(parcel, size, 8)
              expirationTime = parcel.readLong()
            }
          }
          '\u0004' -> cached = l_2.B(parcel, readInt)
          '\u0005' -> snowballed = l_2.B(parcel, readInt)
          '\u0006' -> grantedScopes = l_2.l(parcel, readInt)
          '\u0007' -> scopeData = l_2.j(parcel, readInt)
          else -> l_2.J(parcel, readInt)
        }
      }
      // Called after the loop with the same end position that bounded it.
      l_2.r(parcel, end)
      // Arguments follow the constructor order, not the order the headers arrived in.
      TokenData(version, token, expirationTime, cached, snowballed, grantedScopes, scopeData)
    }

    // Eleven strings, an optional Long, an optional Int, a string list, an optional Amount and a
    // final string.
    23 -> AnalyticsSetupRequest(parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) Amount.CREATOR.createFromParcel(parcel) else null,
        parcel.readString())

    24 -> AnalyticsSetupResponse(parcel.readString())

    // A string, an optional Long, then five strings.
    25 -> AnalyticsTrackError(parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString())

    // Layout is a string, an optional Long, three strings, an optional Boolean, four strings, an
    // optional string map and a trailing string list.
    26 -> AnalyticsTrackInfo(parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else run {
          // A flag, an entry count, then alternating key and value strings: [1, 2, "a", "x", "b",
          // "y"] gives {a=x, b=y}.
          val size = parcel.readInt()
          // LinkedHashMap keeps entries in parcel order; a repeated key overwrites its earlier
          // value, so the map can end up smaller than size.
          val map = LinkedHashMap<String?, String?>(size)
          repeat(size) { map[parcel.readString()] = parcel.readString() }
          // The cast only retypes the map for the constructor; no new map is built.
          map as Map<String, String>
        },
        parcel.createStringArrayList())

    // A string, an optional Long, then six strings.
    27 -> AnalyticsTrackLog(parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString())

    // Two strings, then three optional lists of info, log and error entries, each laid out as
    // flag, size and entries; because they sit back to back, a wrong count in one list misreads
    // every list after it.
    28 -> AnalyticsTrackRequest(parcel.readString(), parcel.readString(),
        if (parcel.readInt() == 0) null else run {
          val size = parcel.readInt()
          val list = ArrayList<AnalyticsTrackInfo>(size)
          repeat(size) { list.add(AnalyticsTrackInfo.CREATOR.createFromParcel(parcel)) }
          list
        },
        if (parcel.readInt() == 0) null else run {
          val size = parcel.readInt()
          val list = ArrayList<AnalyticsTrackLog>(size)
          repeat(size) { list.add(AnalyticsTrackLog.CREATOR.createFromParcel(parcel)) }
          list
        },
        if (parcel.readInt() == 0) null else run {
          val size = parcel.readInt()
          val list = ArrayList<AnalyticsTrackError>(size)
          repeat(size) { list.add(AnalyticsTrackError.CREATOR.createFromParcel(parcel)) }
          list
        })

    else -> OrderPaymentMethod(parcel.readString(),
        if (parcel.readInt() == 0) null else Amount.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() != 0) Amount.CREATOR.createFromParcel(parcel) else null)
  }

  /**
   * Uses the same kind numbering as createFromParcel and returns size null slots typed to the
   * class that kind builds, so arrays filled from this creator hold the matching element type.
   */
  override fun newArray(size: Int): Array<out Any?> = when (kind) {
    0 -> arrayOfNulls<TwintSdkData>(size)

    1 -> arrayOfNulls<VoucherAction>(size)

    2 -> arrayOfNulls<WeChatPaySdkData>(size)

    3 -> arrayOfNulls<ComponentConfiguration>(size)

    4 -> arrayOfNulls<CardComponentConfiguration>(size)

    5 -> arrayOfNulls<BillingAddressParameters>(size)

    6 -> arrayOfNulls<GooglePayShippingOption>(size)

    7 -> arrayOfNulls<GooglePayConfiguration2>(size)

    8 -> arrayOfNulls<MerchantInfo>(size)

    9 -> arrayOfNulls<ShippingAddressParameters>(size)

    10 -> arrayOfNulls<SoftwareInfo>(size)

    11 -> arrayOfNulls<ChallengeToken>(size)

    12 -> arrayOfNulls<FingerprintToken>(size)

    13 -> arrayOfNulls<SubmitFingerprintRequest>(size)

    14 -> arrayOfNulls<SubmitFingerprintResponse>(size)

    15 -> arrayOfNulls<CardParameters>(size)

    16 -> arrayOfNulls<GooglePayPaymentMethodModel>(size)

    17 -> arrayOfNulls<IsReadyToPayRequestModel>(size)

    18 -> arrayOfNulls<PaymentDataRequestModel>(size)

    19 -> arrayOfNulls<PaymentMethodTokenizationSpecification>(size)

    20 -> arrayOfNulls<TokenizationParameters>(size)

    21 -> arrayOfNulls<TransactionInfoModel>(size)

    22 -> arrayOfNulls<TokenData>(size)

    23 -> arrayOfNulls<AnalyticsSetupRequest>(size)

    24 -> arrayOfNulls<AnalyticsSetupResponse>(size)

    25 -> arrayOfNulls<AnalyticsTrackError>(size)

    26 -> arrayOfNulls<AnalyticsTrackInfo>(size)

    27 -> arrayOfNulls<AnalyticsTrackLog>(size)

    // The last numbered kind; any other value, negatives included, falls to the OrderPaymentMethod
    // array, just as createFromParcel falls back to OrderPaymentMethod.
    28 -> arrayOfNulls<AnalyticsTrackRequest>(size)

    else -> arrayOfNulls<OrderPaymentMethod>(size)
  }
}
