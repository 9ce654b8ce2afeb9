/*
 * Shows one holiday notice task on the shared task layout, with HolidayTaskScreenUtil doing the
 * view work and HolidayNoticePresenter holding the state. The presenter is created from the task
 * id argument, binds in onResume, unbinds in onPause and sends UiStates to showUiState. One-shot
 * items inside a state, such as the success screen or an error snackbar, are acknowledged back to
 * the presenter once shown. The success type is held until the success screen reports that it was
 * closed.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.notice

import android.os.Bundle
import android.view.View
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayTaskScreenUtil
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

/** A holiday notice task (HolidayNoticeScreen), driven by [HolidayNoticePresenter]. */
class HolidayNoticeFragment : BaseFragment(layoutId = R.layout.fragment_holiday_task), HolidayNoticeView {

    private var argumentTaskId by stringArgument(defaultValue = "", key = "taskId")

    private lateinit var presenter: HolidayNoticePresenter

    private var screen: HolidayTaskScreenUtil? = null

    /**
     * Set when the success screen opens and cleared when its close result arrives, so the
     * presenter hears about each close once.
     */
    private var successType: HolidayNoticePresenter.HolidaySuccessType? = null

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = HolidayNoticePresenter(argumentTaskId)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so a result that arrives while the
        // fragment is stopped waits until it starts again. The presenter must already be attached
        // here, because the reference to onHolidayRescheduled below reads it.
        parentFragmentManager.setFragmentResultListener(TaskSuccessFragment.FRAGMENT_RESULT_KEY, this) { _, _ ->
            successType?.let(presenter::onSuccessScreenClosed)
            successType = null
        }
        HolidayReschedulingConfirmationFragment.setFragmentResultListener(
            this, Screens.HOLIDAY_NOTICE_SCREEN_KEY, presenter::onHolidayRescheduled
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper exists only once a view does; it looks up every view it needs from this root.
        screen = HolidayTaskScreenUtil(
            root = view,
            titleRes = R.string.holiday_notice_title,
            dataAdapter = HolidayDataAdapter(ClickListeners(itemClickListener = presenter::onDocumentClick)),
            onClose = { RouterHolder.router.exit() },
            onSchedule = presenter::onHolidayScheduleClick,
        )
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun showUiState(state: HolidayNoticeView.UiState) {
        // States that arrive before onViewCreated are dropped, as there is no screen yet to show
        // them.
        val screen = screen ?: return
        when (state) {
            HolidayNoticeView.UiState.Loading -> screen.showLoading()
            is HolidayNoticeView.UiState.Error -> {
                screen.showError()
                // An error state blanks the screen body and also shows the snackbar; showError
                // then acknowledges the event to the presenter.
                showError(state.event)
            }
            is HolidayNoticeView.UiState.Success -> {
                // Documents come first in the data list, followed by the holiday data rows, all in
                // one adapter.
                screen.showSuccess(
                    subtitle = state.subtitle.resolve(requireContext()),
                    progressTitle = state.progressTitle,
                    progress = state.progressStages,
                    holidays = state.holidays,
                    data = state.documents + state.holidayDataItems,
                    mainButton = state.mainButton,
                )
                // The success type is saved before navigating so the later close result can be
                // passed on with it; successScreenShowed then marks the screen as shown to the
                // presenter.
                state.showSuccessScreen?.let {
                    successType = it.successType
                    RouterHolder.router.show(Screens.TaskSuccessScreen(SuccessDataPresentationModel.from(it.data)))
                    presenter.successScreenShowed()
                }
                (state.uiEvent as? HolidayNoticeView.UiEvent.Error)?.let(::showError)
            }
        }
    }

    /**
     * Every error snackbar shown here is followed by eventShowed, whether it came from an Error
     * state or from a Success state's event.
     */
    private fun showError(event: HolidayNoticeView.UiEvent.Error) {
        screen?.showErrorEvent(event.error, event.retryAction, event.isDismissible)
        presenter.eventShowed()
    }

    companion object {
        fun newInstance(taskId: String) = HolidayNoticeFragment().apply { argumentTaskId = taskId }
    }
}
