/*
 * Runs the holiday schedule filter screen: year and month pickers, three checkboxes and a submit
 * button. On view creation it seeds the controls from the presenter's saved filter. The submit
 * button builds a HolidayScheduleFilter and hands it to the presenter, which answers through
 * onFilterSubmitted. That callback posts a fragment result under the key "filter result" and
 * navigates back. Views are resolved by id through the extension properties at the end of the
 * file, so they can only be used while the fragment has a view.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule.filter

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.repositories.holidayschedulefilter.model.HolidayScheduleFilter
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.holiday_schedule.filter.adapters.ChooseMonthAdapter
import ru.zalvitia.smartstaff.ui.holiday_schedule.filter.adapters.ChooseYearAdapter

class HolidaysFilterFragment : BaseFragment(), HolidayFilterView {

    companion object {
        fun newInstance() = HolidaysFilterFragment()
    }

    /**
     * The adapters live as long as the fragment instance, so their selections survive view
     * recreation. Each time the view is created, showCurrentFilter overwrites those selections
     * from the saved filter.
     */
    private val chooseYearAdapter = ChooseYearAdapter()
    private val chooseMonthAdapter = ChooseMonthAdapter()

    override fun attachPresenter() {
        // Creates the presenter only once. Later calls keep the existing instance, along with its
        // lazily read saved filter.
        if (!::presenter.isInitialized)
            presenter = HolidaysFilterPresenter()
    }

    override lateinit var presenter: HolidaysFilterPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_holidays_filter, container, false)
    }

    /**
     * The bundle carries wasChanged under the key "filter". For example, resubmitting the
     * unchanged filter delivers false to whoever listens for "filter result".
     */
    override fun onFilterSubmitted(wasChanged: Boolean) {
        val result = Bundle()
        result.putBoolean("filter", wasChanged)
        setFragmentResult("filter result", result)
        finishScreen()
    }

    /**
     * The presenter is bound to this view only while the fragment is resumed. Its result callback
     * is routed through the bound view.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the whole row toggles its checkbox. The submit button's mode is then recomputed
        // from all three checkboxes.
        showAgreedLayout.setOnClickListener { _ ->
            showAgreedCheckBox.isChecked = !showAgreedCheckBox.isChecked
            checkDataCorrectness()
        }

        showInAgreementLayout.setOnClickListener { _ ->
            showInAgreementCheckBox.isChecked = !showInAgreementCheckBox.isChecked
            checkDataCorrectness()
        }

        // Registers a click handler on the button
        chooseButton.setClickListenerWithFeedback(click = {
            presenter.submitFilter(HolidayScheduleFilter(
                year = chooseYearAdapter.selectedYear,
                month = chooseMonthAdapter.selectedMonth,
                show = getSelectedTypes(),
                sort = getSortValue()
            ))
        })

        // This runs after the listeners are set up. It may trigger the presenter's lazy read of
        // the stored filter here, on the main thread.
        showCurrentFilter(presenter.savedFilter)
    }

    private fun getSortValue(): Int {
        return 0
    }

    /**
     * Besides seeding the controls, this also wires the close button. Show codes map 0 to agreed,
     * 1 to in-agreement and 2 to only-my-team, matching getSelectedTypes. Here checkboxes are only
     * ever checked, never cleared.
     */
    private fun showCurrentFilter(savedFilter: HolidayScheduleFilter) {
        btnClose.setClickListenerWithFeedback(click = { finishScreen() })

        // The selection is assigned before the adapter is attached, so the first layout pass
        // already draws it.
        chooseYearAdapter.selectedYear = savedFilter.year
        chooseYearRecyclerView.adapter = chooseYearAdapter
        chooseYearRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        chooseMonthAdapter.selectedMonth = savedFilter.month
        selectMonthRecyclerView.adapter = chooseMonthAdapter
        selectMonthRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        if (savedFilter.show.contains(0))
            showAgreedCheckBox.isChecked = true
        if (savedFilter.show.contains(1))
            showInAgreementCheckBox.isChecked = true
        if (savedFilter.show.contains(2))
            showOnlyMyTeamCheckBox.isChecked = true
    }

    private fun finishScreen() {
        RouterHolder.router.goBack()
    }

    /**
     * The submit button is PRIMARY when at least one checkbox is checked and DISABLE when none is.
     * For example, unchecking the last checked row disables it.
     */
    private fun checkDataCorrectness() {
        val bChecked = showAgreedCheckBox.isChecked || showInAgreementCheckBox.isChecked ||
                showOnlyMyTeamCheckBox.isChecked

        chooseButton.setMode(if (bChecked) ButtonMode.PRIMARY else ButtonMode.DISABLE)
    }

    /**
     * Codes are added in the fixed order 0, 1, 2, so the same checked set always yields the same
     * list. For example, agreed plus only-my-team gives [0, 2], which keeps the presenter's
     * comparison stable.
     */
    private fun getSelectedTypes(): List<Int> {
        val types = mutableListOf<Int>()

        if (showAgreedCheckBox.isChecked)
            types.add(0)

        if (showInAgreementCheckBox.isChecked)
            types.add(1)

        if (showOnlyMyTeamCheckBox.isChecked)
            types.add(2)

        return types
    }
}

// Views of fragment_holidays_filter, looked up by id (formerly kotlinx.android.synthetic accessors).
private val HolidaysFilterFragment.showInAgreementCheckBox: android.widget.CompoundButton get() = requireView().findViewById(R.id.showInAgreementCheckBox)
/**
 * Each access calls requireView(), so these properties throw if used before onCreateView has
 * returned a view or after that view is gone.
 */
private val HolidaysFilterFragment.showAgreedCheckBox: android.widget.CompoundButton get() = requireView().findViewById(R.id.showAgreedCheckBox)
private val HolidaysFilterFragment.showOnlyMyTeamCheckBox: android.widget.CompoundButton get() = requireView().findViewById(R.id.showOnlyMyTeamCheckBox)
private val HolidaysFilterFragment.selectMonthRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.selectMonthRecyclerView)
private val HolidaysFilterFragment.chooseYearRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.chooseYearRecyclerView)
private val HolidaysFilterFragment.chooseButton: ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton get() = requireView().findViewById(R.id.chooseButton)
private val HolidaysFilterFragment.showInAgreementLayout: android.view.View get() = requireView().findViewById(R.id.showInAgreementLayout)
private val HolidaysFilterFragment.showAgreedLayout: android.view.View get() = requireView().findViewById(R.id.showAgreedLayout)
private val HolidaysFilterFragment.btnClose: android.view.View get() = requireView().findViewById(R.id.btnClose)
