// Stand-ins for androidx.appcompat's MenuBuilder and its presenter callback (renamed into menu).
package menu

import android.view.MenuItem

abstract class MenuBuilder : android.view.Menu

interface MenuCallback {
    fun openMenu(menu: MenuBuilder)
    fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean
}
