package com.brivoria.modules

import W6.e_2
import W6.r_2
import W6.s_2
import W6.t_2
import app.billing.BillingResult
import com.android.billingclient.api.Purchase
import com.brivoria.callblocking.freshDatabases
import com.brivoria.callblocking.rows
import com.brivoria.callblocking.waitFor
import com.brivoria.modules.data.BillingHandler
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.melnerio.data.DatabaseManager
import com.melnerio.stmutils.data.UserIdentity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import servers.BackendServer

/** The billing jobs through IAP and BillingHandler; the store stand-in knows only the purchases a test pays for. */
@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start()
    private lateinit var iap: IAP

    private fun paid(product: String, token: String, state: Int = 0, acknowledged: Boolean = true) = Purchase(
        """{"orderId":"GPA.$token","productId":"$product","purchaseToken":"$token","purchaseState":$state,"acknowledged":$acknowledged,"purchaseTime":1700000000000}"""
    )

    private fun options() = WritableNativeMap().apply { putString("location", "home"); putString("app", "org.browser"); putInt("blocksPercentage", 40) }

    private fun recordedTokens() = rows(DatabaseManager.getInstance(app).readableDatabase, "select token from products").map { it[0] }

    @Before
    fun storeSellsASubscriptionAndCoins() {
        freshDatabases(app)
        System.setProperty("backend.url", backend.url)
        e_2.products.add(t_2("pro_month", "subs", "Pro", "All blockers", listOf(s_2(null, "offer-1", s_2.Phases(arrayListOf(r_2("€4.99", 4_990_000)))))))
        e_2.products.add(t_2("coins", "inapp", "Coins", "A pack of coins", emptyList()))
        iap = startedModule()
    }

    @After
    fun emptyStore() {
        e_2.products.clear()
        e_2.purchases.clear()
        backend.stop()
        System.clearProperty("backend.url")
    }

    @Test
    fun theInAppQueryConsumesAndRecordsWhatWasPaidFor() {
        e_2.purchases.add(paid("coins", "coin-token"))
        val promise = RecordingPromise()
        iap.getCurrentInAppDetails(promise)

        assertEquals(mapOf("error" to "NONE", "errorMessage" to null, "subscription" to "coins", "token" to "coin-token"), promise.map().values)
        assertTrue(e_2.purchases.isEmpty())
        assertEquals(listOf("coin-token"), recordedTokens())
    }

    @Test
    fun theSubscriptionQueryResolvesThePaidSubscriptionNotAPendingOne() {
        e_2.purchases.add(paid("pro_month", "pending-token", state = 4))
        e_2.purchases.add(paid("pro_month", "sub-token"))
        e_2.purchases.add(paid("coins", "coin-token"))
        val promise = RecordingPromise()
        iap.getCurrentSubscriptionDetails(promise)

        assertEquals(mapOf("error" to "NONE", "errorMessage" to null, "subscription" to "pro_month", "token" to "sub-token"), promise.map().values)
        assertEquals(3, e_2.purchases.size)
    }

    @Test
    fun aPaidInAppPurchaseIsConsumedRecordedAndSubmittedToTheBackend() {
        e_2.purchases.add(paid("coins", "coin-token"))
        DeviceEventManagerModule.sent.clear()
        val promise = RecordingPromise()
        iap.purchase("coins", false, null, options(), promise)

        assertEquals("NONE", promise.map().values["error"])
        waitFor { backend.requests.isNotEmpty() }
        val guid = rows(DatabaseManager.getInstance(app).readableDatabase, "select guid from products where token=?", "coin-token").single()[0]
        val userId = UserIdentity.getOrCreateUserId(app)
        assertEquals("VpnAccountApi/SetVpnSubToken?userId=$userId&guid=$guid&token=coin-token", backend.requests.single().path)
        assertTrue(DeviceEventManagerModule.sent.any { it.first == "IAPUpdated" })
        assertTrue(e_2.purchases.isEmpty())
    }

    @Test
    fun aPaidSubscriptionIsAcknowledgedAndTheAcknowledgementLogged() {
        e_2.purchases.add(paid("pro_month", "sub-token", acknowledged = false))
        ShadowLog.clear()
        val promise = RecordingPromise()
        iap.purchase("pro_month", true, null, options(), promise)

        assertEquals("NONE", promise.map().values["error"])
        assertTrue(e_2.purchases.single().f())
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(logged.toString(), logged.any { it.contains("New Billing Request Order=[GPA.sub-token 1700000000000 1 sub-token] response=[0] Sku=[pro_month]") })
    }

    @Test
    fun aConsumeIsRecordedWhenDoneIgnoredOnADeveloperErrorAndReportedAsAnUpdateOtherwise() {
        val calls = ArrayList<String>()
        val callback = object : IapCallback {
            override fun onPurchaseComplete(purchaseToken: String, orderId: String) { calls += "complete $orderId" }
            override fun onIapUpdated() { calls += "updated" }
        }
        val handler = BillingHandler(app)
        for ((code, token) in listOf(5 to "dev-token", 8 to "gone-token", 0 to "coin-token")) {
            BillingHandler.handleConsumeResult(handler, callback, BillingResult(code, ""), token)
        }
        assertEquals(listOf("updated", "complete coin-token"), calls)
        assertEquals(listOf("coin-token"), recordedTokens())
    }
}
