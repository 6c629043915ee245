/*
 * Tracks the host activity's lifecycle and reports it to the JavaScript side through VpnData
 * events such as appMinimized, appMaximized and deepLinkEvent. It also saves DOMAIN and ACTION
 * intent extras to the default shared preferences and registers the two drop-in result launchers
 * during creation. The companion object holds activity, deepLink, isLoaded and isVisible as static
 * state that other code can read without a reference to the activity. onCreate and onStart set
 * this state first, and onPause and onStop clear the visibility flag.
 */
package com.brivoria

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.fragment.app.f0_2
import com.adyenreactnativesdk.component.dropin.DropInModule
import com.facebook.react.bridge.WritableNativeMap
import com.brivoria.modules.VpnData
import com.melnerio.vpn.logging.AppLogger
import dropin.ConfigFactory
import dropin.ConfigProvider
import holder.ActivityHolder
import host.HostActivity
import launcher.DropInResultCallback

class MainActivity : HostActivity() {
    public override fun onPause() {
        // The minimize event is pushed before super.onPause runs, and isVisible is cleared only
        // after it.
        VpnData.pushPayload("appMinimized", null)
        super.onPause()
        isVisible = false
    }

    public override fun onResume() {
        super.onResume()
        // This reads the intent the activity was started with; onNewIntent below does not call
        // setIntent, so extras delivered there are not saved by this method.
        val intent = intent
        VpnData.pushPayload("appMaximized", null)
        val domain = intent.getStringExtra("DOMAIN")
        if (domain != null) {
            // apply writes asynchronously, and a missing extra leaves any earlier stored value in
            // place.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("domain", domain).apply()
        }
        val action = intent.getStringExtra("ACTION")
        if (action != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("action", action).apply()
        }
        isVisible = true
        activity = this
    }

    public override fun onStart() {
        super.onStart()
        isLoaded = true
        isVisible = true
        activity = this
        // The activity is handed to the logger before startSession, and onStop ends the session.
        AppLogger.setActivity(this)
        val logger = AppLogger.getInstance()
        AppLogger.startSession()
    }

    public override fun onStop() {
        super.onStop()
        isVisible = false
        val logger = AppLogger.getInstance()
        AppLogger.endSession()
    }

    public override fun onCreate(bundle: Bundle?) {
        // super.onCreate receives null instead of the saved bundle, so the framework has no saved
        // state to restore.
        super.onCreate(null)
        // Reading the field loads the holder class
        val weakReference = ActivityHolder.reference
        val configProvider = ConfigProvider(ConfigFactory(0))
        // AndroidX requires launchers to be registered before the activity is started, which is
        // why this happens in onCreate. Both launchers share one ConfigProvider and are stored
        // statically on DropInModule; isInitialized is set only after both exist.
        DropInModule.dropInSessionLauncher = registerForActivityResult(f0_2(5), DropInResultCallback(configProvider, 0))
        DropInModule.dropInLauncher = registerForActivityResult(f0_2(4), DropInResultCallback(configProvider, 1))
        DropInModule.isInitialized = true
        activity = this
        val intent = intent
        val uri = intent.data
        // Links from a recents relaunch are ignored.
        if (uri != null && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            // The URI is only stored here for later reading; links arriving while the activity is
            // alive go through onNewIntent as an event instead.
            deepLink = uri
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val domain = intent.getStringExtra("DOMAIN")
        if (domain != null) {
            val payload = WritableNativeMap()
            payload.putString("domain", domain)
            VpnData.pushPayload("pushNotificationClicked", payload)
        }
        val action = intent.getStringExtra("ACTION")
        if (action != null) {
            val payload = WritableNativeMap()
            payload.putString("action", action)
            VpnData.pushPayload("actionFired", payload)
        }
        val data = intent.data
        // This uses the same recents-relaunch check as onCreate, so such intents produce no
        // deepLinkEvent.
        if (data == null || (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return
        }
        VpnData.pushPayload("deepLinkEvent", data.toString())
    }

    companion object {
        @JvmStatic
        var activity: MainActivity? = null

        @JvmStatic
        var deepLink: Uri? = null

        /**
         * This is set true in onStart and never reset in this class.
         */
        var isLoaded: Boolean = false

        /**
         * This is true between onStart/onResume and onPause/onStop.
         */
        var isVisible: Boolean = false
    }
}
