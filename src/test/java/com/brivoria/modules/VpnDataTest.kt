package com.brivoria.modules

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.VpnService
import com.brivoria.MainActivity
import com.brivoria.callblocking.freshDatabases
import com.brivoria.callblocking.waitFor
import org.robolectric.shadows.ShadowVpnService
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.melnerio.api.data.AppBlockSummary
import com.melnerio.api.data.BlockedHostSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VpnDataTest {
    private fun WritableNativeArray.maps() = values.map { (it as WritableNativeMap).values }

    @Test
    fun anAppSummaryListBecomesMapsWithItsBlockedAndAllowedHosts() {
        val array = WritableNativeArray()
        listOf(
            AppBlockSummary("Browser", "org.browser", listOf(BlockedHostSummary("ads.example", "x.ads.example", 4)), listOf()),
        ).forEach(ArrayPushConsumer(array, 3))

        val summary = array.maps().single()
        assertEquals("org.browser", summary["appPackage"])
        assertEquals(listOf(mapOf("host" to "ads.example", "fullhost" to "x.ads.example", "blockEvents" to 4)), (summary["blockEvents"] as WritableNativeArray).maps())
        assertTrue((summary["allowEvents"] as WritableNativeArray).values.isEmpty())
    }

    @Test
    fun theAppListIsSortedByNameAndLeavesOutUnlabelledApps() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for ((pkg, label) in listOf("org.zeta" to "zeta", "org.alpha" to "Alpha", "org.raw" to null)) {
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
            pm.setApplicationIcon(pkg, ColorDrawable(Color.RED))
        }
        val vpnData = startedModule<VpnData>()
        val promise = RecordingPromise()
        vpnData.getAppList(promise)

        val apps = (promise.await() as WritableNativeArray).maps()
        val names = apps.map { it["appName"] }
        assertTrue(names.toString(), names.containsAll(listOf("Alpha", "zeta")) && names.indexOf("Alpha") < names.indexOf("zeta"))
        assertTrue(apps.none { it["packageName"] == "org.raw" })

        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "org.alpha"; name = "org.alpha.Main" } })
        val page = RecordingPromise()
        vpnData.getAppsPaged(0, 10, "ALP", true, page)
        assertEquals(listOf("Alpha"), (page.await() as WritableNativeArray).maps().map { it["appName"] })
    }

    @Test
    fun theUpdateCheckFindsNoNewerVersion() {
        val promise = RecordingPromise()
        startedModule<VpnData>().checkForUpdate(promise)
        assertEquals(false, promise.map().values["updateAvailable"])
    }

    @Test
    fun aFailedUpdateCheckResolvesAsNoUpdateOrRejects() {
        val soft = RecordingPromise()
        ResultCallback(0, soft).t(IllegalStateException("no store"))
        assertEquals(mapOf("updateAvailable" to false, "error" to "no store"), soft.map().values)

        val strict = RecordingPromise()
        ResultCallback(1, strict).t(IllegalStateException("no store"))
        strict.await()
        assertEquals("UPDATE_CHECK_FAILED", strict.rejected)
    }

    @Test
    fun startingTheVpnAsksForConsentThenStartsTheService() {
        val app = RuntimeEnvironment.getApplication()
        freshDatabases(app)
        val vpnData = startedModule<VpnData>()
        val activity = MainActivity.activity!!
        ShadowVpnService.setPrepareResult(Intent("consent"))
        val promise = RecordingPromise()
        vpnData.startVpn("user-1", false, promise)
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val dialog = shadowOf(activity).nextStartedActivityForResult
        assertEquals(15, dialog.requestCode)
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, null)

        assertEquals(true, promise.await())
        assertEquals(VpnService.SERVICE_INTERFACE, shadowOf(app).nextStartedService.action)
        assertEquals("user-1", vpnData.userId)
    }
}
