// Stand-in for Adyen Checkout's card BIN lookup request.
package com.adyen.checkout.card.internal.data.model

import app.model.serial.SerialModel

class BinLookupRequest(
    @JvmField val encryptedBin: String?,
    @JvmField val requestId: String?,
    @JvmField val supportedBrands: List<String>?,
    @JvmField val type: String?,
) : SerialModel
