/*
 * Shows a salary entry screen whose title comes from the fragment arguments and whose field starts
 * from the salary already held in an activity-scoped shared view model. The clear and apply
 * buttons are restyled from the input text, once at start and again after every edit. On apply, a
 * pair of the GROSS option's activated state and the field's submit value is published to the
 * shared view model, then the keyboard is hidden and the screen goes back. A presenter is created,
 * but attachPresenter does nothing.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.salary

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.activityViewModels
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.databinding.FragmentCalculatorSalaryBinding
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.CatalogSelectionSharedViewModel

class CalculatorSalaryFragment : BaseFragment(layoutId = R.layout.fragment_calculator_salary) {

    /**
     * The default of -1 means no base was given; any negative value makes onViewCreated fall back
     * to the shared selection.
     */
    private var argumentBaseSalary by intArgument(-1, "argumentBaseSalary")
    private var argumentTitle by stringArgument("argumentTitle", "")

    /**
     * Scoped to the activity, so the selection read here and the one shared on apply are the same
     * instance that other fragments of that activity see.
     */
    val catalogSelectionSharedViewModel: CatalogSelectionSharedViewModel by activityViewModels()

    private val binding by ViewBindingProperty(this, FragmentCalculatorSalaryBinding::bind)

    override fun getPresenter() = CalculatorSalaryPresenter()

    /**
     * Compares the raw text with "0" exactly, so only that string greys the clear button and
     * disables apply, and any other text enables both.
     */
    private fun disableOrEnableButtons(salary: String) {
        with(binding) {
            if (salary == "0") {
                toolbar.btnClear.setTextColor(resources.getColor(R.color.textColorSecondary))
                btnApply.setMode(ButtonMode.DISABLE)
            } else {
                toolbar.btnClear.setTextColor(resources.getColor(R.color.colorPrimary))
                btnApply.setMode(ButtonMode.PRIMARY)
            }
        }
    }

    /**
     * The GROSS option's activated state becomes the flag paired with the salary on submit: a
     * gross amount is decreased to net.
     */
    private fun isNeedToDecreaseWhenSubmitting(): Boolean {
        return binding.salaryFieldView.binding.optionGROSS.isActivated
    }

    override fun attachPresenter() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning false leaves every touch unconsumed.
        binding.rootLayout.setOnTouchListener { _, _ -> false }

        viewLifecycleOwner.lifecycle.addObserver(
            SoftwareKeyboardWindowInsetsObserver(
                binding.rootLayout,
                binding.rootLayout
            )
        )

        with(binding) {
            toolbar.tvTitle.text = argumentTitle
            salaryFieldView.apply {
                // With no stored selection, the current value starts at 0.
                currentSalary = catalogSelectionSharedViewModel.getSalarySelection() ?: 0
                // Example: newInstance(-1, t) with a stored selection of 50000 gives a base of
                // 50000, while newInstance(0, t) keeps 0 because takeIf accepts any value of zero
                // or more.
                baseSalary = argumentBaseSalary.takeIf { it >= 0 }
                    ?: catalogSelectionSharedViewModel.getSalarySelection() ?: 0
            }
            salaryFieldView.binding.input.also { input ->
                input.setText((catalogSelectionSharedViewModel.getSalarySelection() ?: 0).toString())
                // With no stored selection the input shows "0", but this call is skipped, so the
                // buttons keep the state the layout gave them.
                catalogSelectionSharedViewModel.getSalarySelection()?.toString()?.let { intSalary ->
                    disableOrEnableButtons(intSalary)
                }
                // Added after setText, so the initial text does not trigger it, and the check
                // above covers the starting state.
                input.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        editable?.toString()?.let { disableOrEnableButtons(it) }
                    }

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                })
            }
            toolbar.buttonBack.setOnClickListener {
                activity?.onBackPressed()
            }
            toolbar.btnClear.setOnClickListener {
                salaryFieldView.clear()
            }
            btnApply.setClickListenerWithFeedback {
                // The pair's first value is the decrease flag and its second is the salary, and it
                // is shared before the screen is popped.
                catalogSelectionSharedViewModel.shareSelection(
                    isNeedToDecreaseWhenSubmitting() to salaryFieldView.getSalaryToSubmit()
                )
                hideKeyboard()
                activity?.onBackPressed()
            }
        }
    }

    companion object {

        const val GROSS_COEFFICIENT = 1.13

        /**
         * The values are stored through the argument delegates, so newInstance must be used rather
         * than the bare constructor to pass them.
         */
        fun newInstance(baseSalary: Int, title: String) = CalculatorSalaryFragment().apply {
            argumentBaseSalary = baseSalary
            argumentTitle = title
        }

    }
}
