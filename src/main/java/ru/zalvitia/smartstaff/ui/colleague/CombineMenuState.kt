/*
 * Pairs a screen state with a menu state, with the screen state first.
 */
package ru.zalvitia.smartstaff.ui.colleague

private fun combineMenuState(
    state: ColleagueView.State,
    menuState: ColleagueMenuState,
): Pair<ColleagueView.State, ColleagueMenuState> = state to menuState
