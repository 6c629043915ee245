// Stand-ins for androidx.core's MenuProvider and WindowInsetsCompat (obfuscated inset getters h, i, j).
package androidx.core.view

import android.view.MenuItem

interface MenuProvider {
    fun onMenuItemSelected(item: MenuItem): Boolean
}

class WindowInsetsCompat {
    fun h() = 0
    fun i() = 0
    fun j() = 0
}
