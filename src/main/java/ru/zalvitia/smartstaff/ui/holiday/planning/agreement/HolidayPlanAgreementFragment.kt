/*
 * Renders the UiState of HolidayPlanAgreementPresenter through HolidayTaskScreenUtil and sends
 * dialog answers and holiday declines back to the presenter. The presenter is created only once,
 * bound on resume and unbound on pause, so states reach only a resumed fragment. A dialog request
 * in a Success state is shown and then reported back with a …Showed call, which lets the presenter
 * clear it. Answers come through ConfirmationListener, matched by the DialogId ordinal used as the
 * confirm code.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

import android.os.Bundle
import android.view.View
import app.mvp.Presenter
import java.util.Calendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.DeclineHolidayBottomDialog
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDialogsUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayTaskScreenUtil

/**
 * A manager's agreement of an employee's yearly holiday plan (HolidayPlanAgreementScreen), driven
 * by [HolidayPlanAgreementPresenter].
 */
class HolidayPlanAgreementFragment : BaseFragment(layoutId = R.layout.fragment_holiday_task),
    HolidayPlanAgreementDetailView,
    ConfirmationListener,
    DeclineHolidayBottomDialog.DeclineHolidayListener {

    private var argumentTaskId by stringArgument(defaultValue = "", key = "taskId")
    /**
     * 0 means no year was given.
     */
    private var argumentYear by intArgument(defaultValue = 0, key = "year")

    /**
     * onViewCreated uses its method references, so it has to be set before then.
     */
    private lateinit var presenter: HolidayPlanAgreementPresenter

    /**
     * Null until the view exists. States that arrive earlier are ignored.
     */
    private var screen: HolidayTaskScreenUtil? = null

    override fun attachPresenter() {
        // A second call keeps the same presenter and its state.
        if (!::presenter.isInitialized) {
            // For example, newInstance(id, null) stores 0, so the presenter gets the current
            // calendar year.
            val year = argumentYear.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.YEAR)
            presenter = HolidayPlanAgreementPresenter(argumentTaskId, year)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screen = HolidayTaskScreenUtil(
            root = view,
            titleRes = R.string.holiday_plan_agreement_title,
            dataAdapter = HolidayDataAdapter(),
            onClose = presenter::onBackPressed,
            onSchedule = presenter::onHolidayScheduleClick,
        )
    }

    override fun onResume() {
        super.onResume()
        // States reach the fragment only between this bind and the unbind in onPause.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onBackPressed(): Boolean {
        // Back is always passed to the presenter and reported as handled.
        presenter.onBackPressed()
        return true
    }

    override fun showUiState(state: HolidayPlanAgreementDetailView.UiState) {
        val screen = screen ?: return
        when (state) {
            HolidayPlanAgreementDetailView.UiState.Loading -> screen.showLoading()
            is HolidayPlanAgreementDetailView.UiState.Error -> {
                screen.showError()
                showError(state.event)
            }
            is HolidayPlanAgreementDetailView.UiState.Success -> {
                // The subtitle is name and position on separate lines, with a null one dropped.
                // This screen shows no holiday cards.
                screen.showSuccess(
                    subtitle = listOfNotNull(state.employee.name, state.employee.position).joinToString("\n"),
                    progressTitle = state.progressTitle,
                    progress = state.progressItems,
                    holidays = emptyList(),
                    data = state.holidayDataItems,
                    mainButton = state.mainButton,
                )
                val context = requireContext()
                // Each dialog is reported as shown right away, so the presenter can clear the flag
                // and a repeated state does not open it again.
                if (state.shouldShowApproveAllDialog) {
                    HolidayDialogsUtil.showApproveAllDialog(context, childFragmentManager)
                    presenter.approveAllDialogShowed()
                }
                if (state.shouldShowDeclineAllDialog) {
                    HolidayDialogsUtil.showDeclineAllDialog(context, childFragmentManager)
                    presenter.declineAllDialogShowed()
                }
                // An existing sheet is reused, so a re-render does not stack a second one.
                state.declineDialog?.let {
                    DeclineHolidayBottomDialog.find(childFragmentManager)
                        ?: DeclineHolidayBottomDialog.newInstance(it).show(childFragmentManager)
                    presenter.declineDialogShowed()
                }
                state.finishDialog?.let {
                    HolidayDialogsUtil.showFinishAgreementTaskDialog(context, childFragmentManager, it)
                    presenter.finishTaskDialogShowed()
                }
                if (state.shouldShowExitDialog) {
                    HolidayDialogsUtil.showExitDialog(context, childFragmentManager)
                    presenter.exitDialogShowed()
                }
                (state.uiEvent as? HolidayPlanAgreementDetailView.UiEvent.Error)?.let(::showError)
            }
        }
    }

    /**
     * Reporting the event as shown lets the presenter clear it.
     */
    private fun showError(event: HolidayPlanAgreementDetailView.UiEvent.Error) {
        screen?.showErrorEvent(event.error, event.retryAction, event.isDismissible)
        presenter.eventShowed()
    }

    override fun onDeclineHoliday(holidayId: String, comment: String) = presenter.onDeclineHoliday(holidayId, comment)

    /**
     * Codes are matched by DialogId ordinal, so they must equal the codes HolidayDialogsUtil gives
     * its dialogs.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        when (confirmCode) {
            HolidayDialogsUtil.DialogId.APPROVE_ALL_DIALOG.ordinal -> presenter.approveAll()
            HolidayDialogsUtil.DialogId.DECLINE_ALL_DIALOG.ordinal -> presenter.declineAll()
            HolidayDialogsUtil.DialogId.FINISH_AGREEMENT_TASK_DIALOG.ordinal -> presenter.finishTask()
            HolidayDialogsUtil.DialogId.EXIT_DIALOG.ordinal -> presenter.exit()
        }
    }

    /**
     * Dismissing the exit dialog with its second button calls nothing here.
     */
    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        when (confirmCode) {
            HolidayDialogsUtil.DialogId.APPROVE_ALL_DIALOG.ordinal -> presenter.cancelApproveAll()
            HolidayDialogsUtil.DialogId.DECLINE_ALL_DIALOG.ordinal -> presenter.cancelDeclineAll()
            HolidayDialogsUtil.DialogId.FINISH_AGREEMENT_TASK_DIALOG.ordinal -> presenter.cancelFinishTask()
        }
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) = Unit

    companion object {
        /**
         * A null year is stored as 0, which attachPresenter turns into the current year.
         */
        fun newInstance(taskId: String, year: Int?) = HolidayPlanAgreementFragment().apply {
            argumentTaskId = taskId
            argumentYear = year ?: 0
        }
    }
}
