/*
 * Menu state whose back button is visible unless overridden.
 */
package ru.zalvitia.smartstaff.ui.common

interface MenuState {

    val backButtonVisibility: Boolean get() = true
}
