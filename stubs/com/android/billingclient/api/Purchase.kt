// Stand-in for Play Billing's Purchase, over the purchase's JSON (field c), with its obfuscated accessors:
// a() account identifiers, b() orderId, c() products, d() purchaseState (1 purchased), e() purchaseToken, f() acknowledged.
package com.android.billingclient.api

import billing.AccountIdentifiers
import org.json.JSONObject

class Purchase(json: String) {
    @JvmField val c = JSONObject(json)

    fun b(): String = c.optString("orderId")
    fun d(): Int = if (c.optInt("purchaseState", 0) == 0) 1 else 2
    fun e(): String = c.optString("purchaseToken", c.optString("token"))
    fun f(): Boolean = c.optBoolean("acknowledged", true)

    fun c(): List<String> = c.optJSONArray("productIds")?.let { ids -> List(ids.length()) { ids.getString(it) } }
        ?: listOfNotNull(c.optString("productId").ifEmpty { null })

    fun a(): AccountIdentifiers? {
        val account = c.optString("obfuscatedAccountId").ifEmpty { null }
        val profile = c.optString("obfuscatedProfileId").ifEmpty { null }
        return if (account == null && profile == null) null else AccountIdentifiers(account, profile)
    }
}
