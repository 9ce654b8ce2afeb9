/*
 * Shows a workflow screen of detailed calculator values for one date and product, titled with the
 * month taken from that date. The date and product reach a presenter created once in
 * attachPresenter. The presenter is bound on resume and unbound on pause, and drives
 * renderViewState, which switches between the workflow view, a loading overlay and two error
 * displays.
 */
package ru.zalvitia.smartstaff.ui.calculator.detailed_values

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.viewLifecycleLazy
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.calculator.utils.CalculatorUtils
import ru.zalvitia.smartstaff.ui.workflow.WorkflowFragment
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

@ExperimentalStdlibApi
class CalculatorDetailedValuesFragment :
    WorkflowFragment(WorkflowSegment.CALCULATOR_DETAILED_VALUES),
    CalculatorDetailedValuesView {
    companion object {
        /**
         * The presenter receives both values only through the argument properties set here, which
         * attachPresenter reads.
         */
        fun newInstance(date: String, productId: String) =
            CalculatorDetailedValuesFragment().apply {
                this.date = date
                this.productId = productId
            }
    }

    private var date: String by stringArgument("date", "")
    private var productId: String by stringArgument("productId", "")

    override lateinit var presenter: CalculatorDetailedValuesPresenter

    /**
     * Tied to the view lifecycle, so it is rebuilt for each new view; its retry action restarts
     * the workflow from its entry point.
     */
    private val errorDelegate: DefaultErrorViewableDelegate by viewLifecycleLazy {
        DefaultErrorViewableDelegate(
            binding.workflowErrorLayout,
            true
        ) { presenter.workflowEntryPoint() }
    }

    override fun attachPresenter() {
        // Keeps an existing presenter, so a repeated call does not replace it or lose its state.
        if (!::presenter.isInitialized) {
            presenter = CalculatorDetailedValuesPresenter(date, productId)
        }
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

        // The first part of the paired date indexes the array directly, so a value of 2 picks the
        // third month, lowercased before formatting.
        val months = resources.getStringArray(R.array.months_full_uppercase)
        binding.workflowView.title =
            resources.getString(R.string.data_for)
                .format(months[CalculatorUtils.asPairedDate(date).first].lowercase())

        binding.workflowView.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun renderViewState(state: WorkflowViewState) {
        // Clears any delegate error first, so each new state starts without one.
        errorDelegate.hideError()

        when (state) {
            is WorkflowViewState.Updated -> {
                binding.workflowView.visible(true)

                (binding.loadingLayout.root as FrameLayout).gone()
            }

            is WorkflowViewState.WorkflowPost -> {
                binding.workflowErrorLayout.gone()
                (binding.loadingLayout.root as FrameLayout).visible()
            }

            is WorkflowViewState.Error -> {
                binding.workflowView.gone()
                (binding.loadingLayout.root as FrameLayout).gone()

                // Workflow-caused errors appear inside the re-shown workflow view and retry with
                // reprocessAction; any other error goes to the delegate instead.
                if (state.isCausedByWorkflow) {
                    binding.workflowView.visible()
                    binding.workflowView.showError(state.error) { presenter.reprocessAction() }
                } else errorDelegate.showError(state.error, null)
            }
        }
    }
}
