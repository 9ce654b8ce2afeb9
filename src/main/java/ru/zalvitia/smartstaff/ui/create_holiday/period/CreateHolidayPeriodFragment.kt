package ru.zalvitia.smartstaff.ui.create_holiday.period

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.create_holiday.period.dialogs.AdvanceDaysDescriptionDialog
import ru.zalvitia.smartstaff.ui.create_holiday.period.dialogs.SingleDatePickerDialog
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.AllHolidayModel
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.HolidayTypePresentationModel
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.HolidayTypesBlockPresentationModel
import ru.zalvitia.smartstaff.core.utils.KeyboardEventListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.utils.extensions.addScrollElevation
import ru.zalvitia.smartstaff.utils.extensions.expandTouchArea
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation
import ru.zalvitia.smartstaff.utils.extensions.showErrorToast
import ru.zalvitia.smartstaff.utils.extensions.show

/**
 * Screen for choosing a holiday's start date and day count. The presenter holds the state, and
 * this fragment only renders it and forwards user actions.
 */
class CreateHolidayPeriodFragment : BaseFragment(), CreateHolidayPeriodView {
    override lateinit var presenter: CreateHolidayPeriodPresenter

    private lateinit var errorViewableDelegate: DefaultErrorViewableDelegate

    companion object {
        fun newInstance() = CreateHolidayPeriodFragment()
    }

    override fun attachPresenter() {
        // The presenter is created only once, so repeated attach calls keep the same instance and
        // whatever state it holds.
        if (!::presenter.isInitialized) {
            presenter = CreateHolidayPeriodPresenter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_create_holiday_period, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close icon is set after setBackNavigation, so it is the last icon applied to the
        // toolbar.
        view.findViewById<Toolbar>(ViewIds.createHolidayPeriodToolbar).let { toolbar ->
            setBackNavigation(toolbar, true)
            toolbar.setNavigationIcon(R.drawable.ic_close)
        }

        view.findViewById<Toolbar>(ViewIds.createHolidayPeriodToolbar)
            .addScrollElevation(
                requireView().findViewById<NestedScrollView>(ViewIds.scrollableContent)
            )

        // Click handlers registered through the shared helper with its default options
        view.findViewById<View>(ViewIds.startDateEditText).setClickListenerWithFeedback(click = { _: View ->
            presenter.chooseStartDate()
        })

        view.findViewById<ShapeableImageView>(ViewIds.allMinusImageView).setOnClickListener {
            presenter.onDecreaseAllHolidays()
        }

        view.findViewById<ShapeableImageView>(ViewIds.allPlusImageView).setOnClickListener {
            presenter.onIncreaseAllHolidays()
        }

        requireView().findViewById<View>(ViewIds.nextButton).setClickListenerWithFeedback(click = { _: View ->
            presenter.onNextScreen()
        })

        requireView().findViewById<View>(ViewIds.accumulatedLayout).setClickListenerWithFeedback(click = { _: View ->
            presenter.openHolidayDetailsScreen()
        })

        requireView().findViewById<View>(ViewIds.advanceDescriptionButton).setClickListenerWithFeedback(click = { _: View ->
            AdvanceDaysDescriptionDialog.show(childFragmentManager)
        })

        requireView().findViewById<View>(ViewIds.expandDetailsLayout).setClickListenerWithFeedback(click = { _: View ->
            presenter.onExpandHolidaysClicked()
        })

        // The touch areas are expanded up front. Later, setOperationButtonState re-applies or
        // clears them depending on the canIncrease and canDecrease flags.
        requireView().findViewById<View>(ViewIds.allPlusImageView).apply {
            expandTouchArea(MessagingAnalytics.g1(8))
        }

        requireView().findViewById<View>(ViewIds.allMinusImageView).apply {
            expandTouchArea(MessagingAnalytics.g1(8))
        }

        // Both holiday type layouts use the same child ids, so these lookups must be scoped to
        // each container rather than to the root view.
        view.findViewById<View>(ViewIds.mainHolidayTypeLayout).let {
            it.findViewById<ShapeableImageView>(ViewIds.minusImageView).setOnClickListener {
                presenter.onDecreaseMainHolidayTypeDays()
            }

            it.findViewById<ShapeableImageView>(ViewIds.plusImageView).setOnClickListener {
                presenter.onIncreaseMainHolidayTypeDays()
            }
        }

        view.findViewById<View>(ViewIds.additionalHolidayTypeLayout).let {
            it.findViewById<ShapeableImageView>(ViewIds.minusImageView).setOnClickListener {
                presenter.onDecreaseAdditionalHolidayTypeDays()
            }

            it.findViewById<ShapeableImageView>(ViewIds.plusImageView).setOnClickListener {
                presenter.onIncreaseAdditionalHolidayTypeDays()
            }
        }

        setupAllDaysEditText()
        subscribeKeyboard()

        // This delegate is created last, but updateState uses it. That stays valid because the
        // presenter is bound only in onResume, which runs after onViewCreated.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            requireView().findViewById(ViewIds.contentHolderLayout)
        ) { presenter.reloadData() }
    }

    override fun onWindowInsetsChanged() {
        super.onWindowInsetsChanged()
    }

    override fun onPause() {
        super.onPause()

        presenter.unbind()
    }

    /**
     * The presenter is bound while the fragment is resumed and unbound in onPause. Listeners still
     * call it directly, whether or not it is bound.
     */
    override fun onResume() {
        super.onResume()

        presenter.bind(this)
    }

    override fun hideAdvanceDays() {
        requireView().findViewById<View>(ViewIds.advanceDescriptionButton).gone()
    }

    /**
     * Besides the date text, this enables or disables the all-days minus and plus buttons
     * according to the model's limits.
     */
    override fun updateDateRange(allHolidayModel: AllHolidayModel) {
        requireView().findViewById<TextInputEditText>(ViewIds.startDateEditText)
            .setText(allHolidayModel.startDate)
        requireView().findViewById<TextView>(ViewIds.durationTextView).apply {
            text = getString(R.string.create_holiday_period_date_of_end, allHolidayModel.endDate)
        }

        requireView().findViewById<View>(ViewIds.allMinusImageView).apply {
            setOperationButtonState(
                this,
                allHolidayModel.canDecrease
            )
        }
        requireView().findViewById<View>(ViewIds.allPlusImageView).apply {
            setOperationButtonState(
                this,
                allHolidayModel.canIncrease
            )
        }
    }

    override fun updateHolidaysCount(daysCount: Int, shouldFocus: Boolean) {
        requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText)
            .setText(daysCount.toString())

        // The cursor goes after the new digits, so further typing appends. For example, 14 gives
        // selection 2.
        if (shouldFocus) {
            requireView().findViewById<EditText>(ViewIds.allDaysEditText)
                .setSelection(
                    requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText).length()
                )
        }
    }

    override fun updateRestOfHolidays(days: Int) {
        // days is passed twice: once to pick the plural form and once as the format argument.
        val holidayRuDays =
            resources.getQuantityString(
                R.plurals.number_days,
                days, days
            )

        requireView().findViewById<TextView>(ViewIds.accumulatedDaysTextView).apply {
            text = getString(
                R.string.create_holiday_period_accumulated_vacation,
                holidayRuDays
            )
        }
    }

    override fun clearFocusesOnEditTexts() {
        requireView().findViewById<TextInputEditText>(ViewIds.startDateEditText).let {
            it.isFocusableInTouchMode = false
            it.clearFocus()
        }
    }

    override fun setFocusOnStartDateEditText() {
        requireView().findViewById<TextInputEditText>(ViewIds.startDateEditText)
            .let {
                // requestFocus needs isFocusableInTouchMode to be true while in touch mode. It is
                // switched back off right after, so later taps on the date field go to its click
                // handler instead of just focusing it.
                it.isFocusableInTouchMode = true
                it.requestFocus()
                it.isFocusableInTouchMode = false
            }
    }

    override fun clearAllDaysText() {
        requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText)
            .text?.clear()
    }

    override fun showImpossibilityOfHolidayCreationToast() {
        showErrorToast(R.string.create_holiday_confirmation_error_impossibility_of_creation_a_holiday)
    }

    override fun showMaxDaysInAdvanceExceeded() {
        showErrorToast(R.string.create_holiday_confirmation_advance_title)
    }

    /**
     * The advance days button is shown here with its text, and hideAdvanceDays hides it again.
     */
    override fun showAdvanceDays(daysCount: Int) {
        val advancePaidDaysStr =
            resources.getQuantityString(
                R.plurals.number_days, daysCount,
                daysCount
            )

        requireView().findViewById<MaterialButton>(ViewIds.advanceDescriptionButton).apply {
            text = getString(R.string.create_holiday_period_advance_days, advancePaidDaysStr)
        }

        requireView().findViewById<View>(ViewIds.advanceDescriptionButton).show()
    }

    /**
     * The chosen date goes to presenter.updateDateRange. Dismissal is reported separately through
     * onDismissDatePickerDialog.
     */
    override fun openDatePickerDialog(startDateMillis: Long, startConstraint: Long) {
        SingleDatePickerDialog.show(
            childFragmentManager,
            startDateMillis,
            startConstraint,
            R.string.create_holiday_period_choose_start_date,
            presenter::updateDateRange,
            presenter::onDismissDatePickerDialog
        )
    }

    override fun setIsNextButtonEnabled(isEnabled: Boolean) {
        requireView().findViewById<SSButton>(ViewIds.nextButton)
            .setMode(if (isEnabled) ButtonMode.PRIMARY else ButtonMode.DISABLE)
    }

    /**
     * Everything is hidden first, so only one of loading, content or error stays visible. The next
     * button shows only on Success.
     */
    override fun updateState(state: CreateHolidayPeriodView.State) {
        requireView().findViewById<View>(ViewIds.loadingLayout).gone()
        requireView().findViewById<View>(ViewIds.contentLayout).gone()
        requireView().findViewById<View>(ViewIds.nextButton).gone()
        errorViewableDelegate.hideError()

        when (state) {
            is CreateHolidayPeriodView.State.Error -> errorViewableDelegate.showError(state.error, null)
            CreateHolidayPeriodView.State.Loading -> {
                requireView().findViewById<View>(ViewIds.loadingLayout).show()
            }

            CreateHolidayPeriodView.State.Success -> {
                requireView().findViewById<View>(ViewIds.contentLayout).show()
                requireView().findViewById<View>(ViewIds.nextButton).show()
            }
        }
    }

    /**
     * A disabled button loses its elevation and clickability, and its touchDelegate is removed.
     * Enabling it applies expandTouchArea again.
     */
    private fun setOperationButtonState(view: View, isEnabled: Boolean) =
        with(view) {
            elevation = if (isEnabled) MessagingAnalytics.f1(4.0f) else 0f
            this.isEnabled = isEnabled
            isClickable = isEnabled

            if (isEnabled) {
                expandTouchArea(MessagingAnalytics.g1(8))
            } else {
                touchDelegate = null
            }
        }

    /**
     * This fills one holiday type block. Its minus and plus buttons follow that model's
     * canDecrease and canIncrease.
     */
    private fun updateHolidayType(
        container: View,
        holidayTypeModel: HolidayTypePresentationModel
    ) {
        container.let {
            it.findViewById<TextView>(ViewIds.holidayTypeTextView).text =
                holidayTypeModel.holidayType
            it.findViewById<TextView>(ViewIds.totalDaysTextView).apply {
                text = holidayTypeModel.getAllowToTakeDaysString(this@CreateHolidayPeriodFragment.resources)
                setTextColor(
                    holidayTypeModel.getAllowToTakeDaysTextColor(
                        this@CreateHolidayPeriodFragment.resources,
                        requireContext().theme
                    )
                )
            }
            it.findViewById<TextView>(ViewIds.daysTextView).text =
                holidayTypeModel.getSelectedDaysString()
            it.findViewById<ShapeableImageView>(ViewIds.minusImageView).apply {
                setOperationButtonState(this, holidayTypeModel.canDecrease)
            }
            it.findViewById<ShapeableImageView>(ViewIds.plusImageView).apply {
                setOperationButtonState(this, holidayTypeModel.canIncrease)
            }
        }
    }

    override fun updateHolidayTypes(holidayTypesBlock: HolidayTypesBlockPresentationModel) {
        requireView().findViewById<View>(ViewIds.mainHolidayTypeLayout).let {
            updateHolidayType(it, holidayTypesBlock.main)
        }

        requireView().findViewById<View>(ViewIds.additionalHolidayTypeLayout).let {
            updateHolidayType(it, holidayTypesBlock.additional)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupAllDaysEditText() {

        requireView().findViewById<TextView>(ViewIds.allDaysEditText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Every change reaches the presenter, including setText from updateHolidaysCount
                // and clear from clearAllDaysText. The presenter therefore also sees its own
                // updates and the empty string.
                override fun afterTextChanged(s: Editable?) {
                    presenter.updateHolidayInputWithValidation(s.toString())
                }
            })

        // A tap on a non-empty field moves the cursor to the end. For example, "12" gets selection
        // 2.
        requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText).setOnClickListener {
            if (requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText).text?.isNotEmpty() == true) {
                requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText)
                    .setSelection(
                        requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText).length()
                    )
            }
        }

        // When the field loses focus while empty, the count is committed as 0, so an empty value
        // is never left as the result.
        requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText)
            .setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText).text.isNullOrEmpty()) {
                        presenter.updateHolidayInputWithValidation(0)
                    }
                }
            }
    }

    private fun subscribeKeyboard() {
        val root = requireView()
        KeyboardEventListener(
            this,
            root
        ) { isOpened ->
            if (isOpened != true) {
                requireView().findViewById<AppCompatEditText>(ViewIds.allDaysEditText).clearFocus()
            }
        }
    }

    /**
     * The arrow points up while the holiday type group is shown and down while it is hidden.
     */
    override fun setAreHolidayTypesExpanded(expanded: Boolean) {
        if (expanded) {
            requireView().findViewById<View>(ViewIds.holidayTypeGroup).show()
            requireView().findViewById<ImageView>(ViewIds.expandArrow)
                .setBackgroundResource(R.drawable.ic_pointer_up)
        } else {
            requireView().findViewById<View>(ViewIds.holidayTypeGroup).gone()
            requireView().findViewById<ImageView>(ViewIds.expandArrow)
                .setBackgroundResource(R.drawable.ic_pointer_down)
        }
    }
}
