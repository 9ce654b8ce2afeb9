/*
 * Declares the callbacks a presenter uses to drive a phone-number screen: a State value picks the
 * screen mode, an integer picks the button mode, and separate calls show result messages and
 * dialogs.
 */
package ru.zalvitia.smartstaff.ui.change_phone_number

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface ChangePhoneNumberView : PresenterView {

    fun showState(state: State)
    fun updateIsShowCellPhone(isShow: Boolean)
    /**
     * Expects one of the STATE_BUTTON_* constants declared below.
     */
    fun updateButtonState(state: Int)

    fun showMessagePhoneNumberChanged()
    fun showMessagePhoneNumberNotChanged()
    fun showMessagePhoneNumberDeleted()
    fun showReviewDialog()
    fun showDeleteCellPhoneDialog(cellPhone: String)
    fun showCellPhone(cellPhone: String)
    fun generateViewId(): String


    sealed class State {
        object EditPhone : State()
        object AddPhone : State()
        object ViewPhone : State()
        object Loading : State()

        /**
         * The only state that carries data, the AppError to display.
         */
        class Error(
            val error: AppError,
        ) : State()
    }


    companion object {
        const val STATE_BUTTON_ACTIVE = 0
        const val STATE_BUTTON_PASSIVE = 1
        const val STATE_BUTTON_LOADING = 2
    }
}
