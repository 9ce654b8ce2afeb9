/*
 * Forwards a person-button click, as list position plus presentation model, to
 * ProfilePresenter.onPersonButtonClicked. The ParameterName annotation only names the second
 * argument of the function type.
 */
package ru.zalvitia.smartstaff.ui.profile

import presentation.PersonButtonPresentationModel

internal class PersonButtonClickFunction(private val `receiver`: ProfilePresenter) : Function2<Int,
        @ParameterName(name =
"presentationModel")
        PersonButtonPresentationModel, Unit> {
    override operator fun invoke(
        position: Int,
        presentationModel: PersonButtonPresentationModel,
    ) {
        this.receiver.onPersonButtonClicked(position, presentationModel)
    }
}
