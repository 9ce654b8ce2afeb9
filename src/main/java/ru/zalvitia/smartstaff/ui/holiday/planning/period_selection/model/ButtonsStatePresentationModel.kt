/*
 * Enabled flags for the minus, plus and next buttons, each defaulting to disabled.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.model

data class ButtonsStatePresentationModel(

    val isMinusEnabled: Boolean = false,

    val isPlusEnabled: Boolean = false,

    val isNextButtonEnabled: Boolean = false

)
