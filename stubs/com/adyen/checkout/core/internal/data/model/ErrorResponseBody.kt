// Stand-in for Adyen Checkout's API error body.
package com.adyen.checkout.core.internal.data.model

import model.JsonModel
import model.ModelSerializer

class ErrorResponseBody : JsonModel {
    companion object { @JvmField val SERIALIZER = object : ModelSerializer<ErrorResponseBody> {} }
}
