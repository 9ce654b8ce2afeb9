/*
 * The three display states that the universal enter screen switches between through updateState.
 */
package ru.zalvitia.smartstaff.ui.login.universal_enter

sealed class State {
    object Content : State()
    object Error : State()
    object Overlay : State()
}
