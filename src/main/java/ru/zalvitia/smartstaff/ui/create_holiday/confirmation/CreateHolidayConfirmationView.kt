/*
 * Declares the contract of the holiday confirmation screen. The implementer receives the
 * confirmation model and the chosen substitute, and switches loading and enabled states on the
 * download, append, take-holiday, confirm and substitute-select controls. It also shows success or
 * error toasts from TextHolder text.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.confirmation

import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.ConfirmationPresentationModel
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.ShortEmployeePresentationModel

interface CreateHolidayConfirmationView : IView {
    fun updateConfirmationModel(confirmationModel: ConfirmationPresentationModel)
    fun updateSubstituteEmployee(employee: ShortEmployeePresentationModel)

    fun setIsDownloadFileLoading(isLoading: Boolean)
    fun setAdvanceDaysModeEnabled(isEnabled: Boolean)
    /**
     * Both button flags are set in one call, so every call must supply both values.
     */
    fun updateButtonsState(isDownloadActive: Boolean, isAppendActive: Boolean)

    fun showSuccessToast(text: TextHolder)
    fun showErrorToast(text: TextHolder)

    fun updateIsTakeHolidayButtonState(isLoading: Boolean)
    fun updateIsConfirmButtonEnabled(isEnabled: Boolean)

    fun updateSelectSubstituteButtonState(state: LoadEmployeeState)

    /**
     * Three states for the substitute slot: an employee is shown, the select button is shown, or
     * loading is in progress.
     */
    enum class LoadEmployeeState {
        EMPLOYEE,
        SELECT_BUTTON,
        LOADING
    }
}
