/*
 * Declares how a view receives the list of person-button models it should render.
 */
package ru.zalvitia.smartstaff.ui.common

import presentation.PersonButtonPresentationModel

interface PersonButtonsView {
    fun renderPersonButtons(personButtons: List<PersonButtonPresentationModel>)
}
