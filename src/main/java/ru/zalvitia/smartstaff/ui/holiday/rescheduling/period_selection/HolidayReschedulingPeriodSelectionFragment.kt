/*
 * Shows a month calendar for choosing the new period of a rescheduled holiday and renders loading,
 * success or error states that the presenter pushes into showUiState. The values packed by
 * newInstance are read once in attachPresenter to build the presenter. The view binds in onResume
 * and unbinds in onPause, so state reaches it only while the fragment is resumed. Date clicks, the
 * next button, the toolbar menu and the signed-document result are all forwarded to the presenter.
 * One-shot parts of a success state (scroll target, event, signing screen) are reported back after
 * handling through monthShowed, eventShowed and signDocumentScreenOpened.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection

import android.os.Bundle
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import android.view.View
import androidx.appcompat.widget.Toolbar
import java.util.Date
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentHolidayReschedulingPeriodSelectionBinding
import ru.zalvitia.smartstaff.interactors.holiday.rescheduling.signing.HolidaySingingDataEntity
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.CommonDrawableUtils
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.PeriodSelectionViewUtils
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.CalendarsAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.setWeekDays
import ru.zalvitia.smartstaff.ui.holiday.other.signing.HolidaySigningFragmentResultScope
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection.model.NextButtonPresentationModel
import app.tooltip.Tooltip

internal class HolidayReschedulingPeriodSelectionFragment : BaseFragment(layoutId = R.layout.fragment_holiday_rescheduling_period_selection),
    HolidayReschedulingPeriodSelectionView, HolidaySigningFragmentResultScope {

    companion object {
        /**
         * Stores each parameter through the argument delegates below, which attachPresenter reads
         * back; closeTaskId has no default, so when newStartDate is left out, closeTaskId must be
         * passed by name.
         */
        fun newInstance(
            holidayId: String,
            newHolidayId: String?,
            isReschedulingModification: Boolean,
            newStartDate: Date? = null,
            closeTaskId: String?,
        ) =
            HolidayReschedulingPeriodSelectionFragment().apply {
                argumentHolidayId = holidayId
                argumentNewHolidayId = newHolidayId
                argumentNewStartDate = newStartDate
                argumentIsReschedulingModification = isReschedulingModification
                argumentCloseTaskId = closeTaskId
            }
    }

    /**
     * Holds the presenter built in attachPresenter; the listeners wired in onViewCreated and the
     * lifecycle overrides all dereference it, so access before attachPresenter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: HolidayReschedulingPeriodSelectionPresenter

    /**
     * Created in onViewCreated and cleared in onDestroyView, so it lives only as long as the view;
     * it is handed to the calendar setup and to showEvent.
     */
    private var tooltipHolder: Tooltip? = null

    /**
     * The empty default counts as "not provided" and is rejected by the isBlank check in
     * attachPresenter.
     */
    private var argumentHolidayId by stringArgument(key = "holidayId", defaultValue = "")
    private var argumentNewHolidayId by stringArgument<String?>(key = "newHolidayId", defaultValue = null)
    private var argumentNewStartDate by serializableArgument<Date?>(key = "newStartDate", defaultValue = null)
    /**
     * A null value here means the flag was never set, and attachPresenter throws for it.
     */
    private var argumentIsReschedulingModification by serializableArgument<Boolean?>(key = "isModification", defaultValue = null)
    private var argumentCloseTaskId by stringArgument<String?>(key = "closeTaskId", defaultValue = null)

    private val binding by ViewBindingProperty(this, FragmentHolidayReschedulingPeriodSelectionBinding::bind)

    /**
     * Casts whatever adapter is on the recycler view; the cast fails with ClassCastException
     * unless that adapter is a CalendarsAdapter.
     */
    private val calendarsAdapter: CalendarsAdapter
        get() = binding.contentLayout.calendarsRecyclerView.adapter as CalendarsAdapter

    override fun attachPresenter() {
        // Keeps the existing presenter on later calls, so its state is not rebuilt from the
        // arguments.
        if (!::presenter.isInitialized) {
            val holidayId = argumentHolidayId
            // isBlank rejects both the empty default and ids made only of whitespace.
            if (holidayId.isBlank()) {
                throw IllegalArgumentException("holiday id was not provided")
            }

            presenter = HolidayReschedulingPeriodSelectionPresenter(
                holidayId = holidayId,
                newHolidayId = argumentNewHolidayId,
                newStartDate = argumentNewStartDate,
                isReschedulingModification = argumentIsReschedulingModification
                    ?: throw IllegalArgumentException("isReschedulingModification was not provided"),
                closeTaskId = argumentCloseTaskId,
            )
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    override fun onBackPressed(): Boolean {
        // The presenter hears about the back press first, then the base class decides whether the
        // press is consumed.
        presenter.onBackPressed()
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tooltipHolder = null
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    /**
     * Used for Loading and Error so the bottom bar shows no stale selection: a default button
     * model and a count of 0 days.
     */
    private fun processOthers() {
        updateNextButtonState(NextButtonPresentationModel())
        updateDaysCount(0)
    }

    private fun processSuccess(state: HolidayReschedulingPeriodSelectionView.UiState.Success) {
        state.scrollToMonth?.let(::scrollToMonth)
        calendarsAdapter.submitList(state.items)
        updateDaysCount(state.selectedDaysCount)
        updateNextButtonState(state.nextButtonState)
        state.uiEvent?.let(::showEvent)

        // The signing screen is opened last, after scroll, list, count, button and event have been
        // applied.
        state.signingDocumentScreenData?.let(::openDocumentSigningScreen)
    }

    override fun showUiState(state: HolidayReschedulingPeriodSelectionView.UiState) =
        with(binding) {
            // Each branch leaves exactly one of the loading, content and error layouts visible.
            when (state) {
                HolidayReschedulingPeriodSelectionView.UiState.Loading -> {
                    loadingLayout.root.visible()
                    contentLayout.root.gone()
                    errorLayout.root.gone()

                    processOthers()
                }

                is HolidayReschedulingPeriodSelectionView.UiState.Success -> {
                    loadingLayout.root.gone()
                    contentLayout.root.visible()
                    errorLayout.root.gone()

                    processSuccess(state)
                }

                is HolidayReschedulingPeriodSelectionView.UiState.Error -> {
                    loadingLayout.root.gone()
                    contentLayout.root.gone()
                    errorLayout.root.visible()
                    errorLayout.errorText.text =
                        state.error.toTextHolder().resolve(requireContext())
                    // The listener is replaced on every Error state so it calls that state's
                    // retryAction; when retryAction is null, a click does nothing.
                    errorLayout.retryButton.setClickListenerWithFeedback {
                        state.retryAction?.invoke()
                    }

                    processOthers()
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            setActionBarWithDefaults(toolbar, homeAsUp = true)
            toolbar.setupMenu()

            weekDaysLayout.setWeekDays()

            // Created before setupCalendarRecyclerView so the holder passed there is not null.
            tooltipHolder = Tooltip(contentLayout.tooltipLayout.tooltip)
            PeriodSelectionViewUtils.setupCalendarRecyclerView(
                appbarLayout = contentLayout.appBarLayout,
                calendarRecyclerView = contentLayout.calendarsRecyclerView,
                tooltipHolder = tooltipHolder,
                onDateClick = presenter::selectDate,
                onMonthInfoItemClick = presenter::onMonthInfoItemClick
            )

            bottomToolsLayout.root.background =
                CommonDrawableUtils.createBottomToolsBackground(requireContext())

            bottomToolsLayout.nextButton.setClickListenerWithFeedback {
                presenter.onNextClick()
            }
            // invisible rather than gone, so these views keep their space in the bottom bar.
            bottomToolsLayout.plusImageView.invisible()
            bottomToolsLayout.minusImageView.invisible()
        }

        // A signed-document result is handed to presenter.onDocumentSigned.
        setOnDocumentSignedFragmentResultListener(
            onDocumentSigned = presenter::onDocumentSigned,
        )
    }

    private fun Toolbar.setupMenu() {
        // Returns true only for holiday_schedule_item, marking it handled; any other item returns
        // false.
        setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.holiday_schedule_item -> {
                    presenter.onHolidayScheduleClick()
                    return@setOnMenuItemClickListener true
                }

                else -> false
            }
        }
    }

    private fun scrollToMonth(month: Int) {
        // The month value is used directly as the adapter position; !! throws if no layout manager
        // is set. The presenter is told afterwards that the scroll was done.
        binding.contentLayout.calendarsRecyclerView.layoutManager!!.scrollToPosition(month)
        presenter.monthShowed()
    }

    private fun showEvent(event: UiEvent) {
        PeriodSelectionViewUtils.showEvent(
            uiEvent = event,
            tooltipHolder = tooltipHolder,
            calendarContainerBinding = binding.contentLayout,
        )

        // Reports that the event was displayed, the same acknowledgement pattern as monthShowed.
        presenter.eventShowed()
    }

    private fun updateDaysCount(days: Int) {
        // The plural text is "<count> <word>"; both parts are shown in separate views
        val (holidayDays, daysText) = resources
            .getQuantityString(R.plurals.number_days, days, days)
            .split(" ")

        binding.bottomToolsLayout.txtQuantity.text = holidayDays
        binding.bottomToolsLayout.txtDays.text = daysText
    }

    private fun updateNextButtonState(state: NextButtonPresentationModel) {
        binding.bottomToolsLayout.nextButton.apply {
            // The enabled flag only picks PRIMARY or DISABLE mode; the loading flag is applied
            // separately, so a button can be enabled and loading at the same time.
            setMode(if (state.isEnabled) ButtonMode.PRIMARY else ButtonMode.DISABLE)
            setLoading(state.isLoading)
        }
    }

    private fun openDocumentSigningScreen(data: HolidaySingingDataEntity) {
        RouterHolder.router.navigateTo(
            HolidaySigningScreen(data),
        )
        // Reports the navigation back to the presenter, following the same acknowledgement pattern
        // as monthShowed and eventShowed.
        presenter.signDocumentScreenOpened()
    }

}
