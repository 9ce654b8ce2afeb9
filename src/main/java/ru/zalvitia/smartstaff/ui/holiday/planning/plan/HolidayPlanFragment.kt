/*
 * Renders the employee's holiday plan task from HolidayPlanPresenter through
 * HolidayTaskScreenUtil. It adds an add-holiday button, clicks on data rows, and delete and finish
 * dialogs. The presenter is created only once, bound on resume and unbound on pause. It is also
 * told to load on every resume, so returning from another screen shows fresh data. A dialog
 * request in a Success state is shown and reported back so the presenter clears it. Answers come
 * through ConfirmationListener: the delete dialog carries the holiday id in its extra bundle.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.mvp.Presenter
import java.util.Calendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDialogsUtil
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayTaskScreenUtil

/**
 * The employee's yearly holiday plan task (HolidayPlanScreen): holidays, progress, data and the
 * task button, all from [HolidayPlanPresenter].
 */
class HolidayPlanFragment : BaseFragment(layoutId = R.layout.fragment_holiday_task), HolidayPlanDetailView,
    ConfirmationListener {

    private var argumentTaskId by stringArgument(defaultValue = "", key = "taskId")
    /**
     * 0 means no year was given.
     */
    private var argumentYear by intArgument(defaultValue = 0, key = "year")

    private lateinit var presenter: HolidayPlanPresenter

    /**
     * Null until the view exists, so earlier states are ignored.
     */
    private var screen: HolidayTaskScreenUtil? = null

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            // A stored 0 becomes the current calendar year.
            val year = argumentYear.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.YEAR)
            presenter = HolidayPlanPresenter(argumentTaskId, year)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screen = HolidayTaskScreenUtil(
            root = view,
            titleRes = R.string.holiday_plan_title,
            dataAdapter = HolidayDataAdapter(ClickListeners(itemClickListener = presenter::onDataItemClick)),
            onClose = presenter::onBackPressed,
            onSchedule = presenter::onHolidayScheduleClick,
        )
        // Because this listener and the ones above use presenter, attachPresenter must already
        // have run.
        view.findViewById<View>(R.id.addHolidayButton).setOnClickListener { presenter.onAddHolidayClick() }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
        // Loads after binding, so the result can reach the view.
        presenter.load()
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return false
    }

    override fun showUiState(state: HolidayPlanDetailView.UiState) {
        val screen = screen ?: return
        when (state) {
            HolidayPlanDetailView.UiState.Loading -> screen.showLoading()
            is HolidayPlanDetailView.UiState.Error -> {
                screen.showError()
                showError(state.event)
            }
            is HolidayPlanDetailView.UiState.Success -> {
                screen.showSuccess(
                    subtitle = getString(R.string.holiday_plan_rest, state.holidaysRest, state.totalHolidaysCount),
                    progressTitle = state.progressTitle,
                    progress = state.progressStages,
                    holidays = state.holidays,
                    data = state.holidayDataItems,
                    mainButton = state.mainButton,
                )
                // Visibility is set again on every Success, so it always follows the latest state.
                requireView().findViewById<View>(R.id.addHolidayButton).isVisible = state.shouldShowAddHolidayButton
                // Reported as shown at once, so the presenter clears the request and it opens only
                // once.
                state.deleteHolidayDialog?.let {
                    HolidayDialogsUtil.showDeleteHolidayDialog(requireContext(), childFragmentManager, it)
                    presenter.deleteHolidayDialogShowed()
                }
                if (state.shouldShowFinishTaskDialog) {
                    HolidayDialogsUtil.showFinishPlanningTaskDialog(requireContext(), childFragmentManager)
                    presenter.finishTaskDialogShowed()
                }
                (state.uiEvent as? HolidayPlanDetailView.UiEvent.Error)?.let(::showError)
            }
        }
    }

    private fun showError(event: HolidayPlanDetailView.UiEvent.Error) {
        screen?.showErrorEvent(event.error, event.retryAction, event.isDismissible)
        // Reporting the event as shown lets the presenter clear it.
        presenter.eventShowed()
    }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        when (confirmCode) {
            HolidayDialogsUtil.DialogId.DELETE_HOLIDAY_DIALOG.ordinal ->
                presenter.deleteHoliday(extra?.getString(HolidayDialogsUtil.DIALOG_PARAM_HOLIDAY_ID).orEmpty())
            HolidayDialogsUtil.DialogId.FINISH_PLANNING_TASK_DIALOG.ordinal -> presenter.finishTask()
        }
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        when (confirmCode) {
            HolidayDialogsUtil.DialogId.DELETE_HOLIDAY_DIALOG.ordinal ->
                presenter.cancelDeleteHoliday(extra?.getString(HolidayDialogsUtil.DIALOG_PARAM_HOLIDAY_ID).orEmpty())
            HolidayDialogsUtil.DialogId.FINISH_PLANNING_TASK_DIALOG.ordinal -> presenter.cancelFinishTask()
        }
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) = Unit

    companion object {
        fun newInstance(taskId: String, year: Int?) = HolidayPlanFragment().apply {
            argumentTaskId = taskId
            // A null year is stored as 0.
            argumentYear = year ?: 0
        }
    }
}
