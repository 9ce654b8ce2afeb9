package ru.zalvitia.smartstaff.ui.holiday.planning.period_selection

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.lazy.d_2
import app.mvp.Presenter
import app.tooltip.Tooltip
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.HapticTouchListener
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentHolidayPlanningPeriodSelectionBinding
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.CommonDrawableUtils
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.PeriodSelectionViewUtils
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.CalendarsAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.setWeekDays
import ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.model.ButtonsStatePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.view.DrawableUtils

class HolidayPeriodSelectionFragment :
    BaseFragment(layoutId = R.layout.fragment_holiday_planning_period_selection),
    HolidayPeriodSelectionView {

    private val binding: FragmentHolidayPlanningPeriodSelectionBinding by d_2.t(
        this,
        FragmentHolidayPlanningPeriodSelectionBinding::bind
    )
    private lateinit var presenter: HolidayPeriodSelectionPresenter

    private var tooltipHolder: Tooltip? = null

    /**
     * The cast works only after setupCalendarRecyclerView has installed a CalendarsAdapter in
     * onViewCreated.
     */
    private val calendarsAdapter: CalendarsAdapter
        get() = binding.contentLayout.calendarsRecyclerView.adapter as CalendarsAdapter

    /**
     * The empty default is what the blank check in attachPresenter relies on to detect a missing
     * task id.
     */
    private var argumentTaskId: String by stringArgument(key = "taskId", defaultValue = "")
    private var argumentHolidayId: String? by stringArgument(key = "holidayId", defaultValue = null)

    /**
     * The presenter is created only once and reused on later calls. A blank task id, including the
     * empty default when none was passed, throws here.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            if (argumentTaskId.isBlank()) throw IllegalArgumentException("task id was not provided")
            presenter = HolidayPeriodSelectionPresenter(argumentTaskId, argumentHolidayId)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    /**
     * The presenter hears about the back press first, and the base class decides whether it was
     * consumed.
     */
    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()

        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tooltip wraps a view from the destroyed layout, so it is dropped here and rebuilt in
        // onViewCreated.
        tooltipHolder = null
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    /**
     * State reaches this view only between onResume and onPause.
     */
    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            setActionBarWithDefaults(toolbar, true)
            setupMenu(toolbar)

            weekDaysLayout.setWeekDays()

            with(contentLayout) {
                // This must be created before the recycler setup, which receives this holder.
                tooltipHolder = Tooltip(tooltipLayout.tooltip)

                PeriodSelectionViewUtils.setupCalendarRecyclerView(
                    appBarLayout,
                    calendarsRecyclerView,
                    tooltipHolder,
                    presenter::selectDate,
                    presenter::onMonthInfoItemClick
                )
            }


            with(bottomToolsLayout) {
                root.background = CommonDrawableUtils.createBottomToolsBackground(requireContext())

                plusImageView.background =
                    DrawableUtils.createPlusMinusButtonSelectorBackground(requireContext(), R.drawable.ic_plus)
                plusImageView.setOnTouchListener(HapticTouchListener(plusImageView))
                plusImageView.setOnClickListener {
                    presenter.increasePeriod()
                }

                minusImageView.background =
                    DrawableUtils.createPlusMinusButtonSelectorBackground(requireContext(), R.drawable.ic_minus)

                minusImageView.setOnTouchListener(HapticTouchListener(minusImageView))

                minusImageView.setOnClickListener {
                    presenter.decreasePeriod()
                }

                nextButton.setClickListenerWithFeedback {
                    presenter.onNextClick()
                }
            }
        }
    }

    override fun showUiState(state: UiState) {
        with(binding) {
            when (state) {
                UiState.Loading -> {
                    loadingLayout.root.visible()
                    contentLayout.root.gone()
                    errorLayout.root.gone()

                    processOthers()
                }

                is UiState.Success -> {
                    loadingLayout.root.gone()
                    contentLayout.root.visible()
                    errorLayout.root.gone()

                    processSuccess(state)
                }

                is UiState.Error -> {
                    loadingLayout.root.gone()
                    contentLayout.root.gone()
                    errorLayout.root.visible()

                    errorLayout.errorText.text = state.error.toTextHolder().resolve(requireContext())

                    // The listener is replaced on every Error state. A null retryAction makes the
                    // click do nothing.
                    errorLayout.retryButton.setClickListenerWithFeedback {
                        state.retryAction?.invoke()
                    }

                    processOthers()
                }
            }
        }
    }

    /**
     * Loading and error states reset the subtitle, count and buttons to zero and defaults, so
     * values from an earlier success are not shown.
     */
    private fun processOthers() {
        updateDaysToDistribute("0")

        updateDaysCount(0)

        updateButtonsState(
            ButtonsStatePresentationModel()
        )
    }

    private fun processSuccess(state: UiState.Success) {
        // scrollToMonth holds an adapter position, so offset 3 scrolls to the fourth item.
        state.scrollToMonth?.toInt()?.also {
            scrollToMonth(it)
        }

        calendarsAdapter.submitList(state.items)

        updateDaysToDistribute(state.daysToDistribute)

        updateDaysCount(state.selectedDaysCount)

        updateButtonsState(state.buttonsState)

        state.uiEvent?.also {
            showEvent(it)
        }
    }

    private fun scrollToMonth(monthOffset: Int) {
        binding.contentLayout.calendarsRecyclerView.layoutManager!!.scrollToPosition(monthOffset)
        // Telling the presenter the scroll was done keeps a later Success state from scrolling
        // again.
        presenter.monthShowed()
    }

    private fun setupMenu(toolbar: Toolbar) {
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.holiday_schedule_item -> {
                    presenter.onHolidayScheduleClick()
                    true
                }

                else -> false
            }
        }
    }

    private fun showEvent(uiEvent: UiEvent) {
        PeriodSelectionViewUtils.showEvent(
            uiEvent,
            tooltipHolder,
            binding.contentLayout
        )

        // Reporting the event as shown keeps it from being shown again on the next state.
        presenter.eventShowed()
    }

    private fun updateButtonsState(buttonsState: ButtonsStatePresentationModel) {
        with(binding.bottomToolsLayout) {
            plusImageView.isEnabled = buttonsState.isPlusEnabled
            minusImageView.isEnabled = buttonsState.isMinusEnabled

            // The next button is switched by mode, not by isEnabled, so DISABLE carries the
            // disabled look.
            nextButton.setMode(
                if (buttonsState.isNextButtonEnabled) ButtonMode.PRIMARY
                else ButtonMode.DISABLE
            )
        }
    }

    /**
     * The destructuring needs at least two space-separated parts or it throws, and any parts after
     * the second are dropped.
     */
    private fun updateDaysCount(days: Int) {
        // The plural string is "<count> <word>"; both parts are shown in separate views
        val (countString, text) = resources.getQuantityString(
            R.plurals.number_days,
            days,
            days
        ).split(" ")

        with(binding.bottomToolsLayout) {
            daysCount.text = countString
            daysCountLabel.text = text
        }
    }

    private fun updateDaysToDistribute(daysToDistribute: String) {
        binding.toolbar.subtitle = getString(
            R.string.holiday_plan_days_to_distribute,
            daysToDistribute
        )
    }

    companion object {
        /**
         * A blank taskId here makes attachPresenter throw once the presenter is attached.
         */
        fun newInstance(taskId: String, holidayId: String?) = HolidayPeriodSelectionFragment().apply {
            argumentTaskId = taskId
            argumentHolidayId = holidayId
        }
    }
}
