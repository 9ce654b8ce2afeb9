/*
 * Gives toolbar menu items the same time gate. A click within debounceMillis of the last accepted
 * one returns true without calling menuItemAction, so it counts as handled.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

abstract class DebouncedMenuItemClickListener constructor(
        val debounceMillis: Long,
) : Toolbar.OnMenuItemClickListener {

    private var lastClickTime: Long = -1

    open fun menuItemAction(item: MenuItem): Boolean = false

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val currentClickTime = System.currentTimeMillis()
        if (lastClickTime != -1L && currentClickTime < lastClickTime + debounceMillis) {
            // ignore and report that click is consumed
            return true
        }
        // The time is recorded before the action runs, so a click counts even when menuItemAction
        // returns false.
        lastClickTime = currentClickTime
        return menuItemAction(item)
    }
}
