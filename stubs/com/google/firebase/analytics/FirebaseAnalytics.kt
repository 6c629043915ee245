// Stand-in for Firebase Analytics (an outside service, not rebuilt); its obfuscated measurement client is field a.
package com.google.firebase.analytics

import android.content.Context
import com.google.android.gms.internal.measurement.e0_2

class FirebaseAnalytics private constructor() {
    @JvmField val a = e0_2()

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic fun getInstance(context: Context) = instance
    }
}
