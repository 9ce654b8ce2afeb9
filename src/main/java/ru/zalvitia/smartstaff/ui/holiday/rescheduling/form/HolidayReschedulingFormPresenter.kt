/*
 * Presents the holiday form inside a rescheduling task and changes only the base form's main
 * buttons and the dialogs they open. In the agreement flow, the right button approves and the left
 * button opens the decline dialog. Either answer is sent through the router as a result, and then
 * the screen exits. Otherwise only the left button is set, and it opens the cancel-rescheduling
 * dialog; the view's confirmation then calls cancelHoliday. Dialog fields in the Success state are
 * one-shot requests, which the view clears through the matching ...Showed method after showing
 * them.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.form

import app.navigation.RouterHolder
import form.HolidayFormEntity
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.repositories.holiday.rescheduling.HolidayReschedulingTaskRepository
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBasePresenter
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseView.UiState
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task.HolidayReschedulingTaskView

/**
 * The form of a rescheduled holiday. In the agreement task the coordinator approves or declines it
 * (the answer goes back to the agreement screen); in the employee's task the rescheduling can be
 * cancelled.
 */
class HolidayReschedulingFormPresenter(
    val taskId: String,
    holidayId: String,
    private val isAgreement: Boolean,
    private val isEditable: Boolean,
    taskStatus: HolidayTaskStatusEntity?,
    changedStatus: HolidayStatusEntity?,
) : HolidayFormBasePresenter(
    holidayId = holidayId,
    analytics = HolidayReschedulingFormAnalytics(isAgreement),
    taskStatus = taskStatus,
    changedStatus = changedStatus
) {

    /**
     * When the caller passed changedStatus, it drives the buttons instead of the loaded form's own
     * status.
     */
    override fun createSuccessState(holidayForm: HolidayFormEntity): UiState.Success {
        val status = changedStatus ?: holidayForm.status
        val success = super.createSuccessState(holidayForm)
        // isAuthor is fixed to true in the agreement case and false otherwise; it is not read from
        // the form. isOverlap is always false here.
        return if (isAgreement) {
            success.copy(
                leftMainButton = MainButtonPresentationModel.leftFromPlanningForm(
                    isAuthor = true,
                    isEditable = isEditable,
                    action = ::showDeclineDialog,
                    holidayAuthorStatusEntity = status
                ),
                rightMainButton = MainButtonPresentationModel.rightFromPlanningForm(
                    isOverlap = false,
                    isAuthor = true,
                    isEditable = isEditable,
                    action = ::approveHoliday,
                    holidayAuthorStatusEntity = status
                )
            )
        } else {
            // Only the left button is replaced, so the right button keeps whatever the base
            // success state holds.
            success.copy(
                leftMainButton = MainButtonPresentationModel.leftFromPlanningForm(
                    isAuthor = false,
                    isEditable = isEditable,
                    action = ::showCancelReschedulingDialog,
                    holidayAuthorStatusEntity = status
                )
            )
        }
    }

    /** Cancels the rescheduling of the holiday; the screen closes once it is done. */
    fun cancelHoliday(holidayId: String) {
        // Each call builds a new flow and launches it once in dataScope. The emitted value only
        // signals success and is not read. On failure, the error event's retry repeats the whole
        // call with the same holidayId.
        flow {
            emit(HolidayReschedulingTaskRepository.cancelHolidayRescheduling(taskId, holidayId))
        }.onStart {
            // The left button shows loading from start until completion. onCompletion runs after
            // success, failure or cancellation alike, so the button is always reset.
            setLeftMainButtonLoading(true)
        }.onEach {
            // Only a Success state is marked as cancelled. In any other state the update leaves
            // the state unchanged.
            uiStateFlow.update { uiState ->
                (uiState as? UiState.Success)?.copy(isReschedulingCanceled = true) ?: uiState
            }
        }.onCompletion {
            setLeftMainButtonLoading(false)
        }.catchAndLog(this) { throwable ->
            showErrorEvent(throwable) { cancelHoliday(holidayId) }
        }.launchIn(dataScope)
    }

    private fun showCancelReschedulingDialog() {
        // holidayId is the base presenter's property. The dialog carries it so that the view's
        // confirmation can hand it back to cancelHoliday.
        val dialog = HolidayReschedulingTaskView.CancelReschedulingDialogPresentationModel(holidayId)
        uiStateFlow.update { uiState ->
            (uiState as? UiState.Success)?.copy(cancelReschedulingDialog = dialog) ?: uiState
        }
    }

    /**
     * Clears the one-shot dialog request once the view has shown it, so a later render does not
     * open the dialog again.
     */
    fun cancelReschedulingDialogShowed() {
        uiStateFlow.update { uiState ->
            (uiState as? UiState.Success)?.copy(cancelReschedulingDialog = null) ?: uiState
        }
    }

    private fun showDeclineDialog() {
        // Without a loaded holiday form there is nothing to describe, so the tap does nothing.
        val declineDialog = holidayForm?.let(DeclineHolidayDialogPresentationModel::fromRescheduling) ?: return
        uiStateFlow.update { uiState ->
            (uiState as? UiState.Success)?.copy(declineDialog = declineDialog) ?: uiState
        }
    }

    /**
     * Clears the decline dialog request once it has been shown, as cancelReschedulingDialogShowed
     * does for its dialog.
     */
    fun declineDialogShowed() {
        uiStateFlow.update { uiState ->
            (uiState as? UiState.Success)?.copy(declineDialog = null) ?: uiState
        }
    }

    /**
     * Sends true under ON_APPROVE, then leaves the screen. The result is sent before exit.
     */
    private fun approveHoliday() {
        RouterHolder.router.sendResult(ON_APPROVE, true)
        RouterHolder.router.exit()
    }

    /**
     * This presenter does not decline anything itself. It hands the comment back under ON_DECLINE
     * and closes the screen.
     */
    fun onDeclineHoliday(comment: String) {
        RouterHolder.router.sendResult(ON_DECLINE, comment)
        RouterHolder.router.exit()
    }

    /**
     * Result keys; the receiving screen must listen under these same strings.
     */
    companion object {
        private const val ON_APPROVE = "on_approve"
        private const val ON_DECLINE = "on_decline"
    }
}
