// Stand-ins for androidx.activity's ComponentActivity (obfuscated A_2) and its back dispatcher.
package androidx.activity

import android.app.Activity

class OnBackPressedDispatcher {
    fun d() {}
}

open class A_2 : Activity() {
    val onBackPressedDispatcher = OnBackPressedDispatcher()
}
