/*
 * Declares the calls the holiday confirmation screen accepts: a summary model, the substitute
 * employee, file attachment state, loading and enabled flags for buttons, and error or success
 * snackbars.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.ConfirmationPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.ShortEmployeePresentationModel

interface CreateHolidayConfirmationView : PresenterView {

    fun generateViewId(): String

    fun updateConfirmationModel(confirmationModel: ConfirmationPresentationModel)

    /**
     * Download and append availability are set in one call, so each call must pass both flags.
     */
    fun updateButtonsState(isDownloadActive: Boolean, isAppendActive: Boolean)

    fun updateAddedFileState(isAddedFile: Boolean)

    fun setAddedFileName(fileName: String)

    fun setIsDownloadFileLoading(isLoading: Boolean)

    fun updateIsTakeHolidayButtonState(isLoading: Boolean)

    fun clearAddedFile()

    fun showErrorSnackbar(text: TextHolder)

    fun showSuccessSnackbar(text: TextHolder)

    fun updateSubstituteEmployee(employee: ShortEmployeePresentationModel)

    fun setAdvanceDaysModeEnabled(isEnabled: Boolean)

    fun updateIsConfirmButtonEnabled(isEnabled: Boolean)

    fun updateSelectSubstituteButtonState(state: LoadEmployeeState)

    /**
     * The three displays for the substitute selector: a chosen employee, the select button, or a
     * loading indicator.
     */
    enum class LoadEmployeeState {
        EMPLOYEE, SELECT_BUTTON, LOADING
    }
}
