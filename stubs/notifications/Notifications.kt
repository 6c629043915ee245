// Stand-ins for OneSignal's service locator and notification client (renamed; a push service, not rebuilt).
package notifications

import android.content.Context

open class NotificationClient {
    var appId: String? = null
        private set

    fun initWithContext(context: Context, appId: String) {
        this.appId = appId
    }
}

object NotificationServices {
    @JvmStatic val instance: Lazy<Any> = lazy { NotificationClient() }
}
