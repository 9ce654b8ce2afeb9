/*
 * Hosts the filter screen as a passive view of HolidayScheduleFilterPresenter. Its arguments carry
 * the request key and the full filter state. The presenter is created from that state once, binds
 * in onResume, unbinds in onPause and pushes UiStates back through showUiSate. Chip taps and the
 * clear and apply actions go straight to the presenter. When a Success state carries an applied
 * filter, the fragment posts it as a fragment result under the request key and exits. The schedule
 * side reads that result with the listener built by createFragmentResultListener.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.databinding.FragmentHolidayScheduleFilterBinding
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterFullStateEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterStateEntity
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter.ChipAdapter

/**
 * The holiday schedule filter (year and holiday status). Apply hands the chosen state back to the
 * schedule under the request key it was opened with, then closes.
 */
class HolidayScheduleFilterFragment : BaseFragment(layoutId = R.layout.fragment_holiday_schedule_filter),
    HolidayScheduleFilterView {

    /**
     * Set by newInstance; the applied result is posted under this key.
     */
    private var argumentRequestKey by stringArgument(defaultValue = "", key = "requestKey")
    /**
     * Must be set before attachPresenter runs, because requireNotNull there throws
     * IllegalArgumentException when it is null.
     */
    private var argumentState by parcelableArgument<HolidayScheduleFilterFullStateEntity?>(defaultValue = null, key = "state")

    private lateinit var presenter: HolidayScheduleFilterPresenter

    /**
     * The adapters are lazy so that presenter, a lateinit field read by the bound references, is
     * only touched on first use, after attachPresenter has run.
     */
    private val yearAdapter by lazy { ChipAdapter(presenter::onSelectYear) }
    private val statusAdapter by lazy { ChipAdapter(presenter::onSelectStatus) }

    override fun attachPresenter() {
        // The guard keeps an existing presenter, and with it its state, when attachPresenter is
        // called again on the same fragment instance.
        if (!::presenter.isInitialized) {
            presenter = HolidayScheduleFilterPresenter(requireNotNull(argumentState) { "filter state was not provided" })
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No binding is stored; each use re-binds the views from the root.
        val binding = FragmentHolidayScheduleFilterBinding.bind(view)
        setActionBarWithDefaults(binding.toolbar, homeAsUp = true)
        binding.toolbar.menu.add(R.string.common_clear).setOnMenuItemClickListener {
            presenter.clear()
            true
        }
        binding.yearRecyclerView.adapter = yearAdapter
        binding.statusRecyclerView.adapter = statusAdapter
        binding.applyButton.setOnClickListener { presenter.onApplyClick() }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun showUiSate(uiState: HolidayScheduleFilterView.UiState) {
        // A state that arrives after the view is gone is ignored.
        val binding = FragmentHolidayScheduleFilterBinding.bind(view ?: return)
        binding.loadingView.isVisible = uiState is HolidayScheduleFilterView.UiState.Loading
        // Only Success fills the lists and the apply button; every other state just shows or hides
        // the loading view.
        if (uiState !is HolidayScheduleFilterView.UiState.Success) return
        yearAdapter.submitList(uiState.yearItems)
        statusAdapter.submitList(uiState.holidayStatusItems)
        binding.applyButton.isVisible = uiState.shouldShowApplyButton
        // A non-null appliedFilterState means the filter was applied, so the result is sent before
        // exit to make sure the schedule receives it.
        uiState.appliedFilterState?.let { applied ->
            parentFragmentManager.setFragmentResult(argumentRequestKey, bundleOf(RESULT_STATE to applied))
            RouterHolder.router.exit()
        }
    }

    companion object {
        private const val RESULT_STATE = "filter-state"

        /**
         * The id keeps keys apart; for example, id 3 gives "HolidayScheduleFilter-3".
         */
        fun createFragmentResultRequestKey(id: Int) = "HolidayScheduleFilter-$id"

        /**
         * The returned listener ignores the key and calls onFilterApplied only when the bundle
         * holds a value under RESULT_STATE, read as a HolidayScheduleFilterStateEntity; otherwise
         * it does nothing.
         */
        fun createFragmentResultListener(
            onFilterApplied: (HolidayScheduleFilterStateEntity) -> Unit
        ): (String, Bundle) -> Unit = { _, bundle ->
            @Suppress("DEPRECATION")
            bundle.getParcelable<HolidayScheduleFilterStateEntity>(RESULT_STATE)?.let(onFilterApplied)
        }

        fun newInstance(requestKey: String, state: HolidayScheduleFilterFullStateEntity) =
            HolidayScheduleFilterFragment().apply {
                argumentRequestKey = requestKey
                argumentState = state
            }
    }
}
