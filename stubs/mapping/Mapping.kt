// Stand-ins for renamed Adyen Checkout mapping helpers: a single-entry map, a value mapper and the common-params mapper.
package mapping

import checkout.core.CheckoutConfiguration
import params.CommonParams
import params.OverrideParams
import params.SessionParams
import java.util.Locale

object MessageFormatter {
    @JvmStatic fun singleEntryMap(key: String, value: String): Map<String, String> = emptyMap()
}

interface ValueMapper {
    fun numberOf(value: Any?): Int
}

class CommonParamsMapper {
    class Bundle(@JvmField val commonParams: CommonParams, @JvmField val sessionParams: SessionParams?)

    companion object {
        @JvmStatic
        fun mapToCommonParams(configuration: CheckoutConfiguration, locale: Locale?, overrideParams: OverrideParams?, sessionParams: SessionParams?) =
            Bundle(CommonParams(), sessionParams)
    }
}
