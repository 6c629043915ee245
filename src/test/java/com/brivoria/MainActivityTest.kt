package com.brivoria

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import blocking.BlockerRegistry
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowRoleManager

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val sent get() = DeviceEventManagerModule.sent.toList()

    @Before
    fun clearEvents() {
        DeviceEventManagerModule.sent.clear()
        MainActivity.deepLink = null
    }

    private fun prefs() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE)

    @Test
    fun startSetsUpTheBlockerAndResumesTheScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()

        assertTrue(BlockerRegistry.blocker!!.getBlockedNumbers().isEmpty())
        assertFalse(prefs().getBoolean("CallScreeningState", true))
        assertTrue(MainActivity.isVisible)
        assertEquals(listOf("appMaximized"), sent.map { it.first })

        controller.pause()
        assertEquals("appMinimized", sent.last().first)
        assertFalse(MainActivity.isVisible)
    }

    @Test
    fun callScreeningStateFollowsTheHeldRole() {
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowRoleManager>(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        com.brivoria.modules.VpnData.correctCallBlockState(app)
        assertTrue(prefs().getBoolean("CallScreeningState", false))
    }

    @Test
    fun extrasOfTheStartingIntentAreStoredOnResume() {
        val intent = Intent().putExtra("DOMAIN", "ads.example").putExtra("ACTION", "RECENT")
            .setData(Uri.parse("brivoria://open/stats"))
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

        val defaults = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertEquals("ads.example", defaults.getString("domain", null))
        assertEquals("RECENT", defaults.getString("action", null))
        assertEquals("brivoria://open/stats", MainActivity.deepLink.toString())
    }

    @Test
    fun aLinkFromHistoryIsIgnored() {
        val intent = Intent().setData(Uri.parse("brivoria://open/stats"))
            .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        assertNull(MainActivity.deepLink)
    }

    @Test
    fun aNewIntentSendsItsEventsToJavaScript() {
        // Started from history: only the new intent's own flags decide whether its link is sent.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent().addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)).setup()
        DeviceEventManagerModule.sent.clear()

        controller.newIntent(
            Intent().putExtra("DOMAIN", "ads.example").putExtra("ACTION", "NEWMESSAGE|+15550100|3")
                .setData(Uri.parse("brivoria://open/stats"))
        )

        assertEquals(listOf("pushNotificationClicked", "actionFired", "deepLinkEvent"), sent.map { it.first })
        assertEquals("ads.example", (sent[0].second as WritableNativeMap).values["domain"])
        assertEquals("NEWMESSAGE|+15550100|3", (sent[1].second as WritableNativeMap).values["action"])
        assertEquals("brivoria://open/stats", sent[2].second)
    }
}
