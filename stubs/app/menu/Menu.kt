// Stand-ins for androidx.appcompat's MenuBuilder, SubMenuBuilder and presenter callback (renamed into app.menu).
package app.menu

import android.view.MenuItem

abstract class MenuBuilder {
    abstract fun rootMenu(): MenuBuilder
    abstract fun close(allMenusAreClosing: Boolean)
}

abstract class SubMenuBuilder : MenuBuilder() {
    abstract val parentMenu: MenuBuilder
    abstract val item: MenuItem
}

interface MenuCallback {
    fun closeMenu(menu: MenuBuilder, allMenusAreClosing: Boolean)
    fun selectMenuItem(menu: MenuBuilder): Boolean
}
