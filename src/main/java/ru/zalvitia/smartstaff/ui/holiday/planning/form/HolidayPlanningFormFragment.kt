package ru.zalvitia.smartstaff.ui.holiday.planning.form

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.core.os.bundleOf
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.DeclineHolidayBottomDialog
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseFragment
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.HolidayFormBaseView
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDialogsUtil
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.DeleteHolidayDialogPresentationModel

class HolidayPlanningFormFragment :
    HolidayFormBaseFragment(),
    ConfirmationListener,
    DeclineHolidayBottomDialog.DeclineHolidayListener {

    override lateinit var presenter: HolidayPlanningFormPresenter

    override fun attachPresenter() {
        // Build the presenter only once, so a repeated attachPresenter call keeps the existing
        // presenter and its state.
        if (!::presenter.isInitialized) {
            presenter = HolidayPlanningFormPresenter(
                taskId = this.getArgumentTaskId() ?: throw IllegalArgumentException("TaskId was not provided"),
                holidayId = getArgumentHolidayId() ?: throw IllegalArgumentException("HolidayId was not provided"),
                isForAgreement = getArgumentIsForAgreement() ?: throw IllegalArgumentException("IsForAgreement was not provided"),
                isOverlap = getArgumentIsOverlap() ?: throw IllegalArgumentException("isOverlap was not provided"),
                isEditable = getArgumentIsEditable() ?: throw IllegalArgumentException("isEditable was not provided"),
                taskStatus = getArgumentTaskStatus(),
                changedStatus = getArgumentChangedStatus()
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The IsRescheduled argument is required here too. The layout is shown only when it is
        // true.
        binding.rescheduledLayout.setVisibility(
            if (getArgumentIsRescheduled()
                    ?: throw IllegalArgumentException("IsRescheduled was not provided")
            ) View.VISIBLE else View.GONE
        )
    }

    override fun processSuccess(state: HolidayFormBaseView.UiState.Success) {
        super.processSuccess(state)
        state.deleteHolidayDialog?.let { showDeleteHolidayDialog(it) }
        state.declineDialog?.let { showDeclineDialog(it) }

        if (state.isHolidayDeleted) {
            onHolidayDeleted()
        }
    }

    private fun showDeclineDialog(model: DeclineHolidayDialogPresentationModel) {
        // Reuse a decline dialog that is already attached, so a repeated Success state does not
        // stack a second copy.
        DeclineHolidayBottomDialog.find(childFragmentManager)
            ?: DeclineHolidayBottomDialog.newInstance(model).show(childFragmentManager)
        // Reported whether the dialog was just created or already present.
        presenter.declineDialogShowed()
    }

    private fun showDeleteHolidayDialog(dialog: DeleteHolidayDialogPresentationModel) {
        HolidayDialogsUtil.showDeleteHolidayDialog(requireContext(), childFragmentManager, dialog)
        presenter.deleteHolidayDialogShowed()
    }

    private fun onHolidayDeleted() {
        this.setFragmentResult(FRAGMENT_UPDATE_SCREEN, Bundle())
        RouterHolder.router.exit()
    }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        // Dialog codes are enum ordinals, so reordering DialogId changes which code matches.
        // Without a holiday_id extra, the click does nothing.
        if (confirmCode == HolidayDialogsUtil.DialogId.DELETE_HOLIDAY_DIALOG.ordinal) {
            extra?.getString("holiday_id")?.let { id ->
                presenter.deleteHoliday(id)
            }
        }
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {
    }

    override fun onDeclineHoliday(holidayId: String, comment: String) {
        // The holidayId from the dialog is ignored; the presenter declines its own holiday.
        presenter.onDeclineHoliday(comment)
    }

    companion object {

        private const val FRAGMENT_UPDATE_SCREEN = "holiday-plan-detail-fragment-update-screen"

        /**
         * This sets every argument that attachPresenter and onViewCreated read. Creating the
         * fragment any other way makes them throw. changedStatus may be null.
         */
        fun newInstance(
            taskId: String,
            taskStatus: HolidayTaskStatusEntity,
            holidayId: String,
            isRescheduled: Boolean,
            isEditable: Boolean,
            isForAgreement: Boolean,
            isOverlap: Boolean,
            changedStatus: HolidayStatusEntity?
        ): HolidayPlanningFormFragment = HolidayPlanningFormFragment().apply {
            setArgumentTaskId(taskId)
            setArgumentTaskStatus(taskStatus)
            setArgumentHolidayId(holidayId)
            setArgumentIsRescheduled(isRescheduled)
            setArgumentIsEditable(isEditable)
            setArgumentIsForAgreement(isForAgreement)
            setArgumentIsOverlap(isOverlap)
            setArgumentChangedStatus(changedStatus)
        }
    }
}
