/*
 * Holds the next button's enabled and loading flags, both false by default.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection.model

data class NextButtonPresentationModel(
    val isEnabled: Boolean = false,
    val isLoading: Boolean = false
)
