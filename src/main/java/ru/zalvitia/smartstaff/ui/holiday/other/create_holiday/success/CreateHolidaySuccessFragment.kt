package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.success

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.FragmentCreateHolidaySuccessBinding
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.extensions.requireArg
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * Fragment that displays success user interface after holiday creation
 * Creates fragment arguments and extracts data from them, make layout changes
 */
class CreateHolidaySuccessFragment : BaseFragment(layoutId = R.layout.fragment_create_holiday_success),
    CreateHolidaySuccessView {
    // region Layout binding
    private val binding: FragmentCreateHolidaySuccessBinding by ViewBindingProperty(this, FragmentCreateHolidaySuccessBinding::bind)
    // endregion

    // region Arguments
    private var argumentStartDate: Long by requireArg("start_date")
    /**
     * Both dates are epoch milliseconds written by newInstance and read once, when the presenter
     * is created.
     */
    private var argumentEndDate: Long by requireArg("end_date")
    // endregion

    private lateinit var presenter: CreateHolidaySuccessPresenter

    // region Fragment lifecycle
    override fun attachPresenter() {
        // The guard keeps one presenter across repeated attachPresenter calls, so the dates are
        // read only once and the formatted period is built only once.
        if (!::presenter.isInitialized) {
            presenter = CreateHolidaySuccessPresenter(
                argumentStartDate,
                argumentEndDate
            )
        }
    }

    /**
     * Valid only after attachPresenter has run; before that the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Returning true consumes the back press, so back ends the flow the same way as the close and
     * "got it" buttons.
     */
    override fun onBackPressed(): Boolean {
        presenter.finishCreateHolidayFlow()
        return true
    }
    // endregion

    // region Fragment lifecycle
    override fun onStart() {
        super.onStart()
        // Binding on every start re-sends the period text each time the screen becomes visible
        // again.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }
    // endregion

    // region Layout binding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeImageView.setClickListenerWithFeedback {
            presenter.finishCreateHolidayFlow()
        }

        binding.gotItButton.setClickListenerWithFeedback {
            presenter.finishCreateHolidayFlow()
        }
    }
    // endregion

    // region PresenterView implementation
    override fun updateHolidayPeriod(period: String) {
        binding.holidayPeriodTextView.text = period
    }
    // endregion

    companion object {
        /**
         * Creates a new instance of the CreateHolidaySuccessFragment.
         *
         * @param startDate The start date of the event in milliseconds since epoch.
         * @param endDate The end date of the event in milliseconds since epoch.
         * @return A new instance of CreateHolidaySuccessFragment with the provided start and end dates as arguments.
         */
        fun newInstance(
            startDate: Long,
            endDate: Long
        ): CreateHolidaySuccessFragment {
            // Both dates are set before the instance is returned, so they are present when
            // attachPresenter reads them.
            return CreateHolidaySuccessFragment().also {
                it.argumentStartDate = startDate
                it.argumentEndDate = endDate
            }
        }
    }
}
