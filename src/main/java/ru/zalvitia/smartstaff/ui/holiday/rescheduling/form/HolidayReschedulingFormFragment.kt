/*
 * Runs the holiday rescheduling form on top of the shared holiday form fragment and turns
 * presenter state into dialogs and navigation. Each Success state is handled by the base class
 * first. A cancel-rescheduling or decline dialog model in that state opens the matching dialog,
 * and the presenter is told once it has been shown. The cancelled flag sends a refresh result and
 * leaves the screen. The dialog button callbacks pass the user's choice back to the presenter,
 * which is built once from the fragment's arguments.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.form

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.DeclineHolidayBottomDialog
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseFragment
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseView
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDialogsUtil
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task.HolidayReschedulingTaskView

class HolidayReschedulingFormFragment : HolidayFormBaseFragment(), ConfirmationListener, DeclineHolidayBottomDialog.DeclineHolidayListener {

    override lateinit var presenter: HolidayReschedulingFormPresenter

    /**
     * The button's dialog id is matched against the enum ordinal used when the cancel dialog was
     * shown. The holiday id comes back in the extra bundle, and a missing id means no cancel
     * request is sent.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        when(confirmCode){
            HolidayDialogsUtil.DialogId.CANCEL_RESCHEDULING_DIALOG.ordinal -> {
                extra?.getString("holiday_id")?.let { presenter.cancelHoliday(it) }
            }
        }
    }

    override fun onClickSecondBtnDialog(dialogId: Int, extra: Bundle?) {

    }

    override fun onClickThirdBtnDialog(dialogId: Int, extra: Bundle?) {
    }

    /**
     * The result is set before exit so that any listener registered under that key receives it as
     * this screen closes.
     */
    private fun onReschedulingCanceled(){
        this.setFragmentResult("update-screen", Bundle())
        RouterHolder.router.exit()
    }

    /**
     * The presenter is called right after the dialog is shown, so it knows the request in the
     * state has been acted on.
     */
    private fun showCancelReschedulingDialog(dataPresentationModel: HolidayReschedulingTaskView.CancelReschedulingDialogPresentationModel) {
        HolidayDialogsUtil.showCancelHolidayReschedulingDialog(requireContext(),  childFragmentManager, dataPresentationModel)
        presenter.cancelReschedulingDialogShowed()
    }

    private fun showDeclineDialog(dataPresentationModel: DeclineHolidayDialogPresentationModel) {
        // If the decline dialog is already attached, for example because the same state arrives
        // again, no second copy is shown, but the presenter is still notified.
        if (DeclineHolidayBottomDialog.find(childFragmentManager) == null) {
            DeclineHolidayBottomDialog.newInstance(dataPresentationModel).show(childFragmentManager)
        }

        presenter.declineDialogShowed()
    }

    /**
     * Both dialog models are checked on every state, so one state can open the cancel dialog, the
     * decline dialog or both, and then close the screen.
     */
    override fun processSuccess(state: HolidayFormBaseView.UiState.Success) {
        super.processSuccess(state)

        state.cancelReschedulingDialog?.run(::showCancelReschedulingDialog)
        state.declineDialog?.run(::showDeclineDialog)

        if (state.isReschedulingCanceled) {
            onReschedulingCanceled()
        }
    }

    /**
     * The guard keeps an existing presenter when attach runs again. Each required argument that is
     * missing throws IllegalArgumentException, while task status and changed status are passed on
     * without a check.
     */
    override fun attachPresenter(){
        if (!::presenter.isInitialized) {
            presenter = HolidayReschedulingFormPresenter(
                taskId = argumentTaskId ?: throw IllegalArgumentException("TaskId was not provided"),
                holidayId = argumentHolidayId ?: throw IllegalArgumentException("HolidayId was not provided"),
                isAgreement = argumentIsForAgreement ?: throw IllegalArgumentException("IsForAgreement was not provided"),
                isEditable = argumentIsEditable ?: throw IllegalArgumentException("isEditable was not provided"),
                taskStatus = argumentTaskStatus,
                changedStatus = argumentChangedStatus,
                )
        }
    }

    /**
     * Only the comment goes to the presenter, because the presenter was built with the holiday id.
     */
    override fun onDeclineHoliday(holidayId: String, comment: String) {
        presenter.onDeclineHoliday(comment)
    }

    companion object {
        /**
         * This stores every value in the base fragment's argument properties, which
         * attachPresenter reads later. changedStatus may be null.
         */
        fun newInstance(taskId: String, taskStatus: HolidayTaskStatusEntity, holidayId: String, isEditable: Boolean, isForAgreement: Boolean, changedStatus: HolidayStatusEntity?): HolidayReschedulingFormFragment {
            return HolidayReschedulingFormFragment().apply {
                argumentTaskId = taskId
                argumentTaskStatus = taskStatus
                argumentHolidayId = holidayId
                argumentIsEditable = isEditable
                argumentIsForAgreement = isForAgreement
                argumentChangedStatus = changedStatus
            }
        }
    }
}
