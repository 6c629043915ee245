package com.brivoria.callblocking

import android.Manifest
import android.net.Uri
import android.provider.ContactsContract
import android.telecom.Call
import app.callblock.CallBlocker
import app.lookup.LookupResponse
import app.messaging.CallerApiClient
import app.messaging.ResponseTypeRef
import app.model.BlockResult
import blocking.BlockerRegistry
import com.brivoria.callblocking.service.CallBlockingService
import com.melnerio.data.DatabaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CallDetailsBuilder
import servers.BackendServer
import servers.CallerApiServer

@RunWith(RobolectricTestRunner::class)
class CallBlockingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val blocker get() = BlockerRegistry.blocker as CallBlocker
    private val backend = BackendServer().start()
    private val lookup = CallerApiServer("YOUR_API_KEY", mapOf("447700900666" to true)).start()

    @Before
    fun setUp() {
        freshDatabases(app)
        System.setProperty("backend.url", backend.url)
        System.setProperty("callerapi.url", lookup.url)
    }

    @After
    fun tearDown() {
        backend.stop()
        lookup.stop()
        System.clearProperty("backend.url")
        System.clearProperty("callerapi.url")
        DatabaseManager.callCountryBlocksCache.clear()
    }

    private fun screen(number: String): CallBlockingService {
        val service = Robolectric.setupService(CallBlockingService::class.java)
        service.onScreenCall(
            CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:$number")).setCallDirection(Call.Details.DIRECTION_INCOMING).build()
        )
        waitFor { shadowOf(service).lastRespondToCallInput.isPresent }
        return service
    }

    @Test
    fun aSpamCallIsRejectedLoggedAndReported() {
        val response = shadowOf(screen("+447700900666")).lastRespondToCallInput.get().callResponse
        assertTrue(response.disallowCall && response.rejectCall)
        assertEquals(listOf(listOf("+447700900666", "1")), events("callEvents"))
        waitFor { backend.requests.isNotEmpty() }
        val report = backend.requests.single()
        assertEquals("GET", report.method)
        assertTrue(report.path.startsWith("CallScreen/SendNumberToBlock?number=%2B447700900666&userid="))

        val clean = shadowOf(screen("+447700900123")).lastRespondToCallInput.get().callResponse
        assertFalse(clean.disallowCall)
        assertEquals(listOf("+447700900123", "0"), events("callEvents").last())
        assertEquals(1, backend.requests.size)
    }

    @Test
    fun callerLookupAnswersFromTheNumberTableAndCountsCredits() {
        val spam = CallerApiClient.request("lookup/447700900666", ResponseTypeRef()) as LookupResponse
        assertEquals("success", spam.status)
        assertEquals(true, spam.data!!.isSpam)
        assertEquals(false, (CallerApiClient.request("lookup/447700900123", ResponseTypeRef()) as LookupResponse).data!!.isSpam)
        val balance = CallerApiClient.getBalance()
        assertEquals(2L, balance.creditsSpent)
        assertEquals(98L, balance.creditsLeft)
    }

    @Test
    fun blockedNumbersAndSettingsAreKept() {
        blocker.blockNumber("+447700900123")
        blocker.blockNumber("+447700900123")
        blocker.blockNumber("+12025550100")
        assertEquals(listOf("+12025550100", "+447700900123"), blocker.getBlockedNumbers())
        assertEquals(BlockResult(true, false), blocker.shouldBlockCall("+447700900123"))

        blocker.unblockNumber("+447700900123")
        assertEquals(listOf("+12025550100"), blocker.getBlockedNumbers())
        assertEquals(BlockResult(false, true), blocker.shouldBlockCall("+447700900123"))

        blocker.saveSetting("OnlyAllowContacts", "true")
        assertEquals("true", blocker.getSetting("OnlyAllowContacts"))
        assertEquals("", blocker.getSetting("Unknown"))
    }

    @Test
    fun checksRunInOrderAndTheFirstHitDecides() {
        assertTrue(blocker.isFiltersLoaded())
        // Contacts only: a number that is not a contact is blocked before any other check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        ContactsProvider.numbers.add("+447700900666")
        blocker.saveSetting("OnlyAllowContacts", "true")
        assertEquals(BlockResult(true, false), blocker.shouldBlockCall("+447700900777"))
        assertEquals(BlockResult(true, true), blocker.shouldBlockCall("+447700900666"))
        blocker.saveSetting("OnlyAllowContacts", "false")

        // The local list and the shipped call filter come before the lookup.
        blocker.blockNumber("+447700900666")
        assertEquals(BlockResult(true, false), blocker.shouldBlockCall("+447700900666"))
        assertEquals(BlockResult(true, false), blocker.shouldBlockCall("+12025550143"))

        // Country blocks come before the lookup too.
        assertEquals(BlockResult(false, true), blocker.shouldBlockCall("+61491570000"))
        DatabaseManager.callCountryBlocksCache.add("AU")
        assertEquals(BlockResult(true, false), blocker.shouldBlockCall("+61491570000"))
    }

    @Test
    fun lookupFailuresLetTheCallThrough() {
        // An address the API cannot look up gets an error status.
        assertEquals(BlockResult(false, false), blocker.shouldBlockCall("news@example.com"))
        // A refused key (4xx) and an unreachable API are caught the same way.
        val refusing = CallerApiServer("another key", mapOf("447700900666" to true)).start()
        System.setProperty("callerapi.url", refusing.url)
        assertEquals(BlockResult(false, false), blocker.shouldBlockCall("+447700900666"))
        refusing.stop()
        assertEquals(BlockResult(false, false), blocker.shouldBlockCall("+447700900666"))
    }
}
