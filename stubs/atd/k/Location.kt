// Stand-ins for obfuscated location formatters (atd.k).
package atd.k

import android.location.Location

class ChallengeResult {
    companion object {
        @JvmStatic fun b(location: Location): Any? = null
    }
}

class getTransactionStatus {
    companion object {
        @JvmStatic fun b(location: Location): Any? = null
    }
}
