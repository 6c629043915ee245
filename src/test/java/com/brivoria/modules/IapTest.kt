package com.brivoria.modules

import W6.e_2
import W6.r_2
import W6.s_2
import W6.t_2
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IapTest {
    private lateinit var iap: IAP

    private fun offer(id: String?, vararg phases: r_2) = s_2(id, "token-$id", s_2.Phases(arrayListOf(*phases)))

    @Before
    fun storeSellsASubscription() {
        e_2.products.add(
            t_2("pro_month", "subs", "Pro", "All blockers", listOf(
                offer("trial", r_2("Free", 0), r_2("€4.99", 4_990_000)),
                offer(null, r_2("€4.99", 4_990_000)),
            ))
        )
        iap = startedModule()
    }

    @After
    fun emptyStore() = e_2.products.clear()

    @Test
    fun productListGivesTheBasePlanPriceAndTheFreeTrial() {
        val promise = RecordingPromise()
        iap.getProducts(WritableNativeArray().apply { pushString("pro_month"); pushString("gone") }, promise)

        val result = promise.map().values
        assertEquals("NONE", result["error"])
        val product = ((result["products"] as WritableNativeArray).values.single() as WritableNativeMap).values
        assertEquals(mapOf("name" to "Pro", "description" to "All blockers", "price" to "€4.99", "id" to "pro_month", "hasFreeTrial" to true), product)
    }

    @Test
    fun aProductListWithAnInAppIdSettles() {
        e_2.products.add(t_2("coins", "inapp", "Coins", "100 coins", emptyList()))
        val promise = RecordingPromise()
        iap.getProducts(WritableNativeArray().apply { pushString("coins") }, promise)

        assertEquals("NONE", promise.map().values["error"])
    }

    @Test
    fun anUnpaidPurchaseFlowEndsAsCancelled() {
        for (oldToken in listOf(null, "old-token")) {
            val promise = RecordingPromise()
            iap.purchase("pro_month", true, oldToken, WritableNativeMap().apply { putString("location", "home") }, promise)

            val result = promise.map().values
            assertEquals("BILLING_ERROR", result["error"])
            assertEquals(true, result["userCancelled"])
        }
    }

    @Test
    fun aProductTheStoreDoesNotSellLaunchesNoFlow() {
        for ((id, subscription) in listOf("pro_year" to true, "pro_month" to false)) {
            val promise = RecordingPromise()
            iap.purchase(id, subscription, null, WritableNativeMap(), promise)
            assertEquals(mapOf("error" to "BILLING_ERROR", "errorMessage" to "No Matching products for Product Id $id", "userCancelled" to false), promise.map().values)
        }
    }
}
