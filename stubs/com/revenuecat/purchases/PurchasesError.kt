// Stand-in for RevenueCat's PurchasesError: the type only.
package com.revenuecat.purchases

class PurchasesError
