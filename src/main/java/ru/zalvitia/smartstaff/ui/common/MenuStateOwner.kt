/*
 * Holds a current menu state of type T and takes new ones.
 */
package ru.zalvitia.smartstaff.ui.common

interface MenuStateOwner<T : MenuState> {

    var menuState: T

    fun updateMenu(menuState: T)
}
