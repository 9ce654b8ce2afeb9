package ru.zalvitia.smartstaff.ui.products

import ru.zalvitia.smartstaff.core.ui.SearchAvailableMarker

/**
 * The search item starts hidden, and the back button is always visible.
 */
data class ProductsMenuState(
    var searchItemVisibility: Boolean = false,
) : SearchAvailableMarker {
    override val backButtonVisibility: Boolean
        get() = true
}
