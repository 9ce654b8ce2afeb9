/*
 * Screen shown after a holiday request is created. newInstance stores the start and end timestamps
 * as fragment arguments, and attachPresenter reads them back to build the presenter. The presenter
 * is bound in onStart, which pushes the formatted period into the text view, and unbound in
 * onStop. The close icon, the confirm button and the back press all hand off to the presenter's
 * finishCreateHolidayFlow, so every way out of the screen follows the same navigation path.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.success

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.zalvitia.smartstaff.core.utils.extensions.longArgument


import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView

class CreateHolidaySuccessFragment : BaseFragment(), CreateHolidaySuccessView {

    companion object {
        // --- Custom --- //

        private const val extraStartDate = "start_date"
        /**
         * These keys link the setters in newInstance to the delegated reads in the presenter
         * setup, so both sides must use the same strings.
         */
        private const val extraEndDate = "end_date"

        // --- Init --- //

        fun newInstance(startDate: Long, endDate: Long): CreateHolidaySuccessFragment {
            val fragment = CreateHolidaySuccessFragment()
            fragment.argumentStartDate = startDate
            fragment.argumentEndDate = endDate
            return fragment
        }
    }

    // --- Custom --- //

    override lateinit var presenter: CreateHolidaySuccessPresenter

    /**
     * If the argument is absent, the value reads as 0L, and the presenter then formats that
     * timestamp.
     */
    private var argumentStartDate: Long by longArgument(key = extraStartDate, defaultValue = 0L)

    private var argumentEndDate: Long by longArgument(key = extraEndDate, defaultValue = 0L)

    // --- Override --- //

    override fun attachPresenter() {
        // The guard keeps one presenter for the fragment when attach runs more than once, so the
        // period text is not rebuilt.
        if (!::presenter.isInitialized) {
            presenter = CreateHolidaySuccessPresenter(
                argumentStartDate,
                argumentEndDate
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_holiday_success, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons trigger the same exit, so changing the flow's end only needs the presenter.
        closeImageView.setClickListenerWithFeedback(click = {
            presenter.finishCreateHolidayFlow()
        })
        gotItButton.setClickListenerWithFeedback(click = {
            presenter.finishCreateHolidayFlow()
        })
    }

    override fun onStart() {
        super.onStart()
        // Binding here and unbinding in onStop limits view updates to the visible window; each
        // bind pushes the period text again.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onBackPressed(): Boolean {
        presenter.finishCreateHolidayFlow()
        // Returning true consumes the back press, so default back handling does not run and the
        // presenter's navigation is used instead.
        return true
    }

    // --- Public --- //

    override fun updateHolidayPeriod(period: String) {
        holidayPeriodTextView.text = period
    }
}

// Views of fragment_create_holiday_success, looked up by id (formerly kotlinx.android.synthetic accessors).
private val CreateHolidaySuccessFragment.holidayPeriodTextView: android.widget.TextView get() = requireView().findViewById(R.id.holidayPeriodTextView)
/**
 * These lookups use requireView, so they throw if used before onCreateView or after the view is
 * destroyed.
 */
private val CreateHolidaySuccessFragment.gotItButton: android.view.View get() = requireView().findViewById(R.id.gotItButton)
private val CreateHolidaySuccessFragment.closeImageView: android.view.View get() = requireView().findViewById(R.id.closeImageView)
