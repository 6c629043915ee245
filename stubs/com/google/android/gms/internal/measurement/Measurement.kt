// Stand-ins for Firebase Analytics' obfuscated measurement client (e0_2) and its queued calls:
// g0_2 collection switch, k0_2 user id, n0_2 event. Each call is run at once and logged.
package com.google.android.gms.internal.measurement

import android.os.Bundle
import android.util.Log

class e0_2 {
    fun b(call: Runnable) = call.run()
}

class g0_2(val client: e0_2, val enabled: Boolean?, val kind: Int) : Runnable {
    override fun run() {}
}

class k0_2(val client: e0_2, val userId: String?, val kind: Int) : Runnable {
    override fun run() {}
}

class n0_2(val client: e0_2, val origin: String?, val name: String, val params: Bundle, val flag: Boolean) : Runnable {
    override fun run() {
        logged.add(name)
        Log.i("FirebaseAnalytics", "$name $params")
    }

    companion object {
        /** The names of the events logged, in order. */
        @JvmField val logged: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    }
}
