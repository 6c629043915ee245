// Stand-ins for androidx.appcompat's ActionMenuView, Toolbar and an obfuscated spinner (a_2), with the fields R8-merged holders read.
package androidx.appcompat.widget

import android.view.MenuItem

class ActionMenuView {
    @JvmField var v: menu.MenuCallback? = null
    @JvmField var A: Any? = null
}

class Toolbar {
    @JvmField val G = MenuHost()
    @JvmField var I: OnMenuItemClickListener? = null

    class MenuHost {
        @JvmField val b = ArrayList<Any>()
    }

    fun interface OnMenuItemClickListener {
        fun onMenuItemClick(item: MenuItem): Boolean
    }
}

class a_2 {
    @JvmField var c: Any? = null
    @JvmField var e: app.menu.MenuCallback? = null
    @JvmField var y = 0
}
