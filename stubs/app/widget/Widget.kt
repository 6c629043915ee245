// Stand-ins for renamed library interfaces in app.widget: a drop-in action and a menu item click handler.
package app.widget

import android.view.MenuItem
import app.dropin.DropInRequest

interface DropInAction {
    fun execute(h: DropInRequest): Any?
}

interface MenuItemClickHandler {
    fun onMenuItemClick(item: MenuItem): Boolean
}
