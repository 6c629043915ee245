// Stand-in for the renamed Countly SDK's Countly class (r_2): only its messaging-provider enum (b_2).
package com.evnerio.android.sdk

class r_2 {
    /** Countly.CountlyMessagingProvider. */
    enum class b_2 { FCM, HMS }
}
