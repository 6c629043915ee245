// Stand-in for Play Billing's PendingPurchasesParams (obfuscated Pf.g_2).
package Pf

class g_2(@JvmField val enablePrepaidPlans: Boolean)
