// Stand-ins for Adyen Checkout sessions' cancel-order and details requests.
package com.adyen.checkout.sessions.core.internal.data.model

import app.model.serial.SerialModel
import com.adyen.checkout.components.core.OrderRequest
import model.ModelObject
import org.json.JSONObject

class SessionCancelOrderRequest(@JvmField val sessionData: String, @JvmField val order: OrderRequest?) : ModelObject

class SessionDetailsRequest(@JvmField val sessionData: String, @JvmField val paymentData: String?, @JvmField val details: JSONObject?) : SerialModel
