// Stand-in for Play Billing's QueryProductDetailsParams: the product ids asked for and their type ("inapp" or "subs").
package com.android.billingclient.api

class QueryProductDetailsParams(@JvmField val productIds: List<String>, @JvmField val productType: String)
