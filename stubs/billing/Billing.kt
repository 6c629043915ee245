// Stand-ins for Play Billing's ConsumeParams and AccountIdentifiers (renamed into billing).
package billing

class ConsumeRequest {
    @JvmField var purchaseToken: String? = null
}

class AccountIdentifiers(@JvmField val obfuscatedAccountId: String?, @JvmField val obfuscatedProfileId: String?)
