// Stand-ins for React Native's application and activity glue (ReactApplication, ReactNativeHost, ReactHost, ReactActivity).
package host

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultContract
import androidx.activity.result.ActivityResultLauncher

interface NativeHostApi

interface ReactHostApi {
    fun start()

    /** The activity came to the front: it becomes the React context's current activity. */
    fun onHostResume(activity: Activity) {}

    /** An activity's result, handed on to the modules that listen for results. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: android.content.Intent?) {}
}

interface ApplicationHostProvider {
    val reactNativeHost: NativeHostApi
    val reactHost: ReactHostApi
}

/** ReactActivity: on create it starts the application's React host, as React Native's delegate does. */
open class HostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as ApplicationHostProvider).reactHost.start()
    }

    fun <I, O> registerForActivityResult(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> = ActivityResultLauncher(contract, callback)

    override fun onResume() {
        super.onResume()
        (application as ApplicationHostProvider).reactHost.onHostResume(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (application as ApplicationHostProvider).reactHost.onActivityResult(this, requestCode, resultCode, data)
    }
}
