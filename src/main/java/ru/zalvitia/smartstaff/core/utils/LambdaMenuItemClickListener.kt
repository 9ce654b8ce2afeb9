/*
 * Adapts a lambda to DebouncedMenuItemClickListener. Accepted clicks return the lambda's result,
 * while gated clicks return true without calling it.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.MenuItem

class LambdaMenuItemClickListener(
    debounceMillis: Long,
    private val menuItemAction: (MenuItem) -> Boolean,
) : DebouncedMenuItemClickListener(debounceMillis) {
    override fun menuItemAction(item: MenuItem): Boolean {
        return menuItemAction.invoke(item)
    }
}
