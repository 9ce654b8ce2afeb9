/*
 * Fragment screen for editing one calculator card: it builds its presenter from the navigation
 * arguments and the activity-shared calculator, and draws the workflow form the presenter
 * supplies. The presenter is bound between onResume and onPause, and user actions go to it: salary
 * results coming back through the shared selection model, date picks, and error retries. Results
 * go back the other way, as snackbars, a forced-update notice to the calculator model, and a
 * router back step. The salary value is handed between this screen and the amount screen through
 * the shared selection model.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.viewLifecycleLazy
import ru.zalvitia.smartstaff.core.utils.getDayOfMonth
import ru.zalvitia.smartstaff.core.utils.getMonth
import ru.zalvitia.smartstaff.core.utils.getYearDefault
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.cards.DatePickerLowerApi26Dialog
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorSharedViewModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowFragment
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectEmployee
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectSalary
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

class CalculatorCardEditingFragment :
    WorkflowFragment(workflowSegment = WorkflowSegment.CALCULATOR_CARD_EDITING),
    CalculatorCardEditingView {

    companion object {
        const val TAG: String = "CalculatorCardEditingFragment"

        /**
         * Builds the fragment with all four values written through the argument delegates, so they
         * are there again when the presenter is created.
         */
        fun newInstance(
            calculatorId: String,
            cardId: String,
            incomingMonth: Int,
            incomingYear: Int
        ) =
            CalculatorCardEditingFragment().apply {
                argumentCalculatorId = calculatorId
                argumentCardId = cardId
                argumentIncomingMonth = incomingMonth
                argumentIncomingYear = incomingYear
            }
    }

    private val calculatorSharedViewModel: CalculatorSharedViewModel by activityViewModels()

    override lateinit var presenter: CalculatorCardEditingPresenter

    private var argumentCalculatorId: String by stringArgument(key = "argumentCalculatorId", defaultValue = String())

    private var argumentCardId: String by stringArgument(key = "argumentCardId", defaultValue = String())

    /**
     * Month and year fall back to -1 when the argument was never set, and the presenter gets that
     * -1 as is.
     */
    private var argumentIncomingMonth: Int by intArgument(key = "argumentIncomingMonth", defaultValue = -1)

    private var argumentIncomingYear: Int by intArgument(key = "argumentIncomingYear", defaultValue = -1)

    private val errorDelegate by viewLifecycleLazy {
        DefaultErrorViewableDelegate(
            binding.workflowErrorLayout, true, onRefreshListener = {
                if (presenter.isSubmittingCardHappens) {
                    // A failure during card submission retries only the submission; any other
                    // failure re-enters the workflow first and then restarts it from its entry
                    // point, in that order.
                    presenter.resubmitCard()
                } else {
                    presenter.apply {
                        onWorkflowReentered()
                        workflowEntryPoint()
                    }
                }
            }
        )
    }

    override fun attachPresenter() {
        // Repeated calls keep the presenter already built, so its state lasts as long as this
        // fragment instance.
        if (::presenter.isInitialized) return
        // The calculator must already be shared in the activity-scoped model; without a product id
        // this throws instead of building a presenter with no product.
        val productId =
            calculatorSharedViewModel.sharedCalculator?.product?.productId ?: throw IllegalStateException(
                "Calculator must be shared when attaching presenter"
            )
        presenter = CalculatorCardEditingPresenter(
            calculatorId = argumentCalculatorId,
            incomingDate = argumentIncomingMonth to argumentIncomingYear,
            cardId = argumentCardId,
            productId = productId
        )
    }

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

        binding.workflowView.apply {
            SoftwareKeyboardWindowInsetsObserver(contentLayout = this, rootView = this).let { observer ->
                viewLifecycleOwner.lifecycle.addObserver(observer)
            }

            // Collection runs only while RESUMED, the same window in which the presenter is bound,
            // so salary results are never handed to an unbound presenter.
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(state = Lifecycle.State.RESUMED) {
                    catalogSelectionSharedViewModel.salarySelectionFlow.filterNotNull()
                        .onEach { result ->
                            presenter.onSalarySubmitted(
                                salary = result.second.toInt(),
                                isNeedToDecrease = result.first
                            )
                        }.collect()
                }
            }

            hideKeyboardWhenContentIsScrolling(fragment = this@CalculatorCardEditingFragment)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    override fun openPickDateDialog() {
        // On API 26 and above the platform dialog is used; older versions get the custom dialog,
        // which talks to the presenter directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DatePickerDialog(requireContext()).apply {
                // Starts the picker on the date already chosen, if there is one.
                presenter.iCurrentlyPickedDate?.let {
                    updateDate(
                        it.getYearDefault(),
                        it.getMonth(),
                        it.getDayOfMonth()
                    )
                }
                // Bounds are set in epoch milliseconds; a null bound leaves that side open.
                presenter.iMinDate?.let {
                    datePicker.minDate = it.time
                }
                presenter.iMaxDate?.let {
                    datePicker.maxDate = it.time
                }
                // java.util.Date counts years from 1900 and months from zero, and the picker also
                // gives a zero-based month, so only the year is shifted: a picked year Y is passed
                // as Y - 1900.
                setOnDateSetListener { _, year, month, day ->
                    presenter.onDateSelected(Date(year - 1900, month, day))
                }
            }.show()
        } else {
            DatePickerLowerApi26Dialog(presenter).show(
                parentFragmentManager, TAG
            )
        }
    }

    override fun openSalaryFragment() {
        // Opens the amount screen, starting it from the presenter's base salary and title.
        RouterHolder.router.show(
            Screens.CalculatorSalaryScreen(
                baseSalary = presenter.iBaseSalary,
                title = presenter.iTitle
            )
        )
    }

    override fun renderForm(form: WorkflowFormPresentationModel) {
        super.renderForm(form)

        renderFormTitle(
            title = getString(R.string.calculator_card_editing_title)
        )

        // Only the first component of each type is used; when none is found, nothing is shared for
        // it.
        val employeeSelectorComponent =
            form.iComponents.filterIsInstance<SingleSelectEmployee>().firstOrNull()
        val salarySelectorComponent =
            form.iComponents.filterIsInstance<SingleSelectSalary>().firstOrNull()

        // The employee selection is shared again on every render.
        employeeSelectorComponent?.value?.let {
            catalogSelectionSharedViewModel.setSelection(selection = it)
        }
        // Shared only while nothing is: a render on the return from the amount screen keeps the
        // amount chosen there.
        salarySelectorComponent?.value?.takeIf { catalogSelectionSharedViewModel.getSalarySelection() == null }?.let {
            // The flag is shared as false, and the amount is rounded to the nearest whole number,
            // so a value of 45000.6 is shared as 45001.
            catalogSelectionSharedViewModel.shareSelection(
                selection = false to it.toDouble().roundToInt()
            )
        }
    }

    override fun sendCardAffectedResult(affectedMonths: IntArray) {
        // Clearing matters because renderForm shares an amount only while none is shared; a stale
        // amount would block the next editing screen from sharing its own.
        catalogSelectionSharedViewModel.clearSelection()
        // Only the first affected month is reported, or null when the array is empty.
        calculatorSharedViewModel.notifyForcedUpdateIsRequired(affectedMonth = affectedMonths.firstOrNull())
        RouterHolder.router.goBack()
    }

    override fun showDeleteCardMessage(isSuccess: Boolean, message: String) {
        if (isSuccess) {
            // The success message is resolved but not displayed.
            requireView().context
            getString(R.string.calculator_detailed_action_deleting_card_success_message)
        } else {
            // Failures are shown with the message the presenter supplied.
            SnackbarUtils.showSnackbar(
                view = requireView(),
                message = message,
            )
        }
    }

    override fun showSubmitCardMessage(isSuccess: Boolean, message: String) {
        if (isSuccess) {
            // Success uses a snackbar with a done icon and the presenter's message.
            SnackbarUtils.SnackbarBuilder(requireView()).apply {
                messageText = message
                this.setIconRes(R.drawable.ic_done)
                durationMillis = null
                show()
            }
        } else {
            SnackbarUtils.showSnackbar(
                view = requireView(),
                message = message,
            )
        }
    }
}
