/*
 * Sets a toolbar menu handler that ignores clicks within 500 ms of the last accepted one and
 * reports those as consumed.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

fun Toolbar.setMenuItemClickListener(
    itemClick: (menuItem: MenuItem) -> Boolean
) {
    setOnMenuItemClickListener(
        LambdaMenuItemClickListener(500L, itemClick)
    )
}
