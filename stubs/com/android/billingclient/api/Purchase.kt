// Stand-in for Play Billing's Purchase, over the purchase's JSON (field c), with its obfuscated accessors:
// b() orderId, d() purchaseState (1 purchased), e() purchaseToken, f() acknowledged.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(json: String) {
    @JvmField val c = JSONObject(json)

    fun b(): String = c.optString("orderId")
    fun d(): Int = if (c.optInt("purchaseState", 0) == 0) 1 else 2
    fun e(): String = c.optString("purchaseToken", c.optString("token"))
    fun f(): Boolean = c.optBoolean("acknowledged", true)
}
