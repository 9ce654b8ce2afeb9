/*
 * Allows a menu action view to both expand and collapse by returning true from each callback.
 */
package ru.zalvitia.smartstaff.core.ui

import android.view.MenuItem

open class DefaultActionExpandListener : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionCollapse(item: MenuItem) = true
    override fun onMenuItemActionExpand(item: MenuItem) = true
}
