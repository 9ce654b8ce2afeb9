/*
 * Menu state for the products screen: search item hidden by default, back button always shown.
 */
package ru.zalvitia.smartstaff.ui.products

import ru.zalvitia.smartstaff.ui.common.MenuState

data class ProductsMenuState(
    var searchItemVisibility: Boolean = false,
) : MenuState {
    override val backButtonVisibility: Boolean
        get() = true
}
