/*
 * Drives the calculator card creation screen as a workflow step: a presenter built from the
 * entering action and the incoming month and year runs the form, and the fragment renders it,
 * opens the date and salary pickers and shows submit results. The presenter is bound in onResume
 * and unbound in onPause. While resumed, salary selections from catalogSelectionSharedViewModel
 * are forwarded to the presenter, and each rendered form writes its employee and salary values
 * back into that model. After a card submit affects months, the selection is cleared, the
 * calculator shared model is asked to refresh and the router exits.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_creation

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
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.viewLifecycleLazy
import ru.zalvitia.smartstaff.core.utils.getDayOfMonth
import ru.zalvitia.smartstaff.core.utils.getMonth
import ru.zalvitia.smartstaff.core.utils.getYearDefault
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.cards.DatePickerLowerApi26Dialog
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorSharedViewModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowFragment
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectEmployee
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectSalary
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.workflow.WorkflowEnteringActionNotProvidedException
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment
import java.util.Date
import kotlin.math.roundToInt

class CalculatorCardCreationFragment : WorkflowFragment(WorkflowSegment.CALCULATOR_CARD_CREATION), CalculatorCardCreationView {

    override lateinit var presenter: CalculatorCardCreationPresenter

    /**
     * Defaults to -1 when newInstance did not set it; month and year reach the presenter together
     * as a pair.
     */
    private var argumentIncomingMonth : Int by intArgument(-1, "argumentIncomingMonth")

    private var argumentIncomingYear : Int by intArgument(-1, "argumentIncomingYear")

    /**
     * Built per view lifecycle because it holds the binding. On retry it resubmits if a card
     * submit was in progress; otherwise it re-enters the workflow, notifying the presenter before
     * restarting at the entry point.
     */
    private val errorDelegate by viewLifecycleLazy {
        DefaultErrorViewableDelegate(binding.workflowErrorLayout, true){
            when {
                presenter.isSubmittingCardHappens -> presenter.resubmitCard()
                else -> {
                    presenter.onWorkflowReentered()
                    presenter.workflowEntryPoint()
                }
            }
        }
    }

    override fun attachPresenter() {
        // The presenter is created once per fragment instance, so a later call keeps the existing
        // one and its state.
        if (!::presenter.isInitialized) {
            // Only set by newInstance; without it no presenter can be built, so the fragment fails
            // fast.
            if (workflowEnteringAction == null) {
                throw WorkflowEnteringActionNotProvidedException
            }
            presenter = CalculatorCardCreationPresenter(workflowEnteringAction!!, argumentIncomingMonth to argumentIncomingYear)
        }
    }

    override fun onPause() {
        super.onPause()
        // The view is detached whenever the fragment is paused, so presenter callbacks only reach
        // a resumed screen.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    private val calculatorSharedViewModel by activityViewModels<CalculatorSharedViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(SoftwareKeyboardWindowInsetsObserver(binding.workflowView, binding.workflowView))
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts on each resume and stops on pause; filterNotNull skips the
            // cleared state. The pair's second element is passed first, matching the order
            // shareSelection builds below.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                catalogSelectionSharedViewModel.salarySelectionFlow
                    .filterNotNull()
                    .onEach { presenter.onSalarySubmitted(it.second, it.first) }
                    .collect()
            }
        }
        binding.workflowView.hideKeyboardWhenContentIsScrolling(this)
        workflowEnteringAction?.title?.let { binding.workflowView.title = it }
        binding.workflowView.setNavigationOnClickListener{
            activity?.onBackPressed()
        }
    }

    override fun openPickDateDialog() {
        // API 26 and higher use the platform dialog; older versions use a dialog that reports to
        // the presenter itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pickerDialog = DatePickerDialog(requireContext())

            // Preselects the current date, and the optional bounds are applied as epoch
            // milliseconds.
            presenter.iCurrentlyPickedDate?.let {
                pickerDialog.updateDate(it.getYearDefault(), it.getMonth(), it.getDayOfMonth())
            }
            presenter.iMinDate?.let { pickerDialog.datePicker.minDate = it.time }
            presenter.iMaxDate?.let { pickerDialog.datePicker.maxDate = it.time }
            // The picker's month is zero-based, as Date's is, so it passes through unchanged.
            pickerDialog.setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                // java.util.Date counts years from 1900
                presenter.onDateSelected(Date(year - 1900, monthOfYear, dayOfMonth))
            }
            pickerDialog.show()
        } else {
            DatePickerLowerApi26Dialog(presenter)
                .show(parentFragmentManager, TAG)
        }
    }

    override fun openSalaryFragment() {
        RouterHolder.router.navigateTo(
            Screens.CalculatorSalaryScreen(
                presenter.iBaseSalary,
                presenter.iTitle
            )
        )
    }

    override fun renderForm(form: WorkflowFormPresentationModel) {
        super.renderForm(form)
        // Only the first component of each type is used; a missing one or a null value is skipped.
        val employeeComponent = form.iComponents.filterIsInstance<SingleSelectEmployee>().firstOrNull()
        val salaryComponent = form.iComponents.filterIsInstance<SingleSelectSalary>().firstOrNull()
        employeeComponent?.value?.let { catalogSelectionSharedViewModel.setSelection(it) }
        salaryComponent?.value?.let { it ->
            val salaryToSend = it.toDouble()
            catalogSelectionSharedViewModel.shareSelection(false to salaryToSend.roundToInt())
        }
    }

    override fun sendCardAffectedResult(affectedMonths: IntArray) {
        // Selection is cleared before leaving so a stale employee or salary does not carry over to
        // the next card.
        catalogSelectionSharedViewModel.clearSelection()
        // Only the first affected month is reported; an empty array sends null.
        calculatorSharedViewModel.notifyForcedUpdateIsRequired(affectedMonths.firstOrNull())
        RouterHolder.router.exit()
    }

    override fun showSubmitCardMessage(isSuccess: Boolean, message: String) {
        when (isSuccess) {
            true -> {
                // Success uses a snackbar with a done icon and durationMillis set to null;
                // failures use the default snackbar.
                SnackbarUtils.SnackbarBuilder(requireView())
                    .apply {
                        messageText = message
                        setIconRes(R.drawable.ic_done)
                        durationMillis = null
                    }
                    .show()
            }
            else -> SnackbarUtils.showSnackbar(requireView(), message)
        }
    }

    companion object {

        const val TAG = "CalculatorDetailedActionFragment"

        /**
         * The way to create this screen, since attachPresenter throws when the entering action is
         * missing.
         */
        fun newInstance(
            action: WorkflowActionPresentationModel,
            incomingMonth: Int,
            incomingYear: Int) = CalculatorCardCreationFragment().apply {
            workflowEnteringAction = action
            argumentIncomingMonth = incomingMonth
            argumentIncomingYear = incomingYear
        }
    }
}
