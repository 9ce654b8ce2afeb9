/*
 * Hosts an employee's rescheduling task screen. It builds a HolidayTaskScreenUtil over the view,
 * binds the presenter while resumed and renders its UiState. Besides the layout, Success can carry
 * one-shot requests: the cancel dialog, the success screen and an error event. The fragment acts
 * on each request and then acknowledges it to the presenter so it is cleared. Answers come back
 * through fragment result listeners registered in onCreate, and through the dialog callback, which
 * forwards the chosen holiday id to presenter.cancelHoliday.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task

import android.os.Bundle
import android.view.View
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDialogsUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayTaskScreenUtil
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

/**
 * An employee's holiday rescheduling task (HolidayReschedulingTaskScreen), driven by
 * [HolidayReschedulingTaskPresenter]. The success screen's result brings the task back.
 */
class HolidayReschedulingTaskFragment : BaseFragment(layoutId = R.layout.fragment_holiday_task),
    HolidayReschedulingTaskView,
    ConfirmationListener {

    /**
     * The task id is empty when the fragment was not created through newInstance.
     */
    private var argumentTaskId by stringArgument(defaultValue = "", key = "taskId")

    private lateinit var presenter: HolidayReschedulingTaskPresenter

    /**
     * This stays null until onViewCreated, and showUiState ignores any state that arrives before
     * then.
     */
    private var screen: HolidayTaskScreenUtil? = null

    /**
     * Remembers which success the open success screen belongs to, so that its close result can be
     * reported to the presenter.
     */
    private var successType: HolidayReschedulingTaskPresenter.HolidaySuccessType? = null

    override fun attachPresenter() {
        // The presenter is created once per fragment instance and survives view recreation. It
        // must be set before onCreate, because the bound reference made there reads it at once.
        if (!::presenter.isInitialized) {
            presenter = HolidayReschedulingTaskPresenter(argumentTaskId)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the success screen closes, the saved type is reported once and then cleared. A
        // result that arrives with no saved type is ignored.
        parentFragmentManager.setFragmentResultListener(TaskSuccessFragment.FRAGMENT_RESULT_KEY, this) { _, _ ->
            successType?.let(presenter::onSuccessScreenClosed)
            successType = null
        }
        HolidayReschedulingConfirmationFragment.setFragmentResultListener(
            this, Screens.HOLIDAY_RESCHEDULING_TASK_SCREEN_KEY, presenter::onHolidayRescheduled
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screen = HolidayTaskScreenUtil(
            root = view,
            titleRes = R.string.common_holiday_rescheduling,
            dataAdapter = HolidayDataAdapter(ClickListeners(itemClickListener = presenter::onDocumentClick)),
            onClose = { RouterHolder.router.exit() },
            onSchedule = presenter::onHolidayScheduleClick,
        )
    }

    override fun onResume() {
        super.onResume()
        // The presenter is bound while the fragment is resumed and unbound on pause.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun showUiState(state: HolidayReschedulingTaskView.UiState) {
        val screen = screen ?: return
        when (state) {
            HolidayReschedulingTaskView.UiState.Loading -> screen.showLoading()
            is HolidayReschedulingTaskView.UiState.Error -> {
                // An error state shows the error layout and also shows its event.
                screen.showError()
                showError(state.event)
            }
            is HolidayReschedulingTaskView.UiState.Success -> {
                // In the data list, the documents come before the holiday data items.
                screen.showSuccess(
                    subtitle = state.subtitle.resolve(requireContext()),
                    progressTitle = state.progressTitle,
                    progress = state.progressStages,
                    holidays = state.holidays,
                    data = state.documents + state.holidayDataItems,
                    mainButton = state.mainButton,
                )
                // The dialog is shown first and then acknowledged, so the presenter drops it and a
                // re-render does not show it twice.
                state.cancelHolidayReschedulingDialogData?.let {
                    HolidayDialogsUtil.showCancelHolidayReschedulingDialog(requireContext(), childFragmentManager, it)
                    presenter.cancelReschedulingDialogShowed()
                }
                state.showSuccessScreen?.let {
                    // The type is saved before navigating, so the result listener in onCreate can
                    // report it when the success screen closes.
                    successType = it.successType
                    RouterHolder.router.show(Screens.TaskSuccessScreen(SuccessDataPresentationModel.from(it.data)))
                    presenter.successScreenShowed()
                }
                (state.uiEvent as? HolidayReschedulingTaskView.UiEvent.Error)?.let(::showError)
            }
        }
    }

    private fun showError(event: HolidayReschedulingTaskView.UiEvent.Error) {
        // Each error event is acknowledged right after it is shown.
        screen?.showErrorEvent(event.error, event.retryAction, event.isDismissible)
        presenter.eventShowed()
    }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        // Only the cancel-rescheduling dialog is handled here. A missing holiday id in extra
        // becomes an empty string and is passed on as is.
        if (confirmCode == HolidayDialogsUtil.DialogId.CANCEL_RESCHEDULING_DIALOG.ordinal) {
            presenter.cancelHoliday(extra?.getString(HolidayDialogsUtil.DIALOG_PARAM_HOLIDAY_ID).orEmpty())
        }
    }

    /**
     * The second and third dialog buttons need no action on this screen.
     */
    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) = Unit

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) = Unit

    companion object {
        fun newInstance(taskId: String) = HolidayReschedulingTaskFragment().apply { argumentTaskId = taskId }
    }
}
