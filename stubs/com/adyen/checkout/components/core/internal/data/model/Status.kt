// Stand-ins for Adyen Checkout's payment status request and response.
package com.adyen.checkout.components.core.internal.data.model

import model.JsonModel
import model.ModelObject
import model.ModelSerializer

class StatusRequest : JsonModel {
    companion object { @JvmField val SERIALIZER = object : ModelSerializer<StatusRequest> {} }
}

class StatusResponse(@JvmField val type: String?, @JvmField val payload: String?, @JvmField val resultCode: String?) : ModelObject {
    companion object { @JvmField val SERIALIZER = object : ModelSerializer<StatusResponse> {} }
}
