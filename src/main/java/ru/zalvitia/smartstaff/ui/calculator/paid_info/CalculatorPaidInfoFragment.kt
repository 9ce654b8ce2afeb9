/*
 * Hosts the calculator paid-info workflow segment: it builds a presenter from the entering action
 * and keeps it bound from resume until stop. While bound, the presenter pushes workflow view
 * states, which renderViewState turns into visibility changes across the workflow, loading, blur,
 * empty and error panes. Instances come from newInstance, which sets workflowEnteringAction;
 * attachPresenter and onViewCreated dereference it with !!, so it must be set before either runs.
 */
package ru.zalvitia.smartstaff.ui.calculator.paid_info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowFragment
import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowViewState
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

class CalculatorPaidInfoFragment : WorkflowFragment(segment = WorkflowSegment.CALCULATOR_PAID_INFO),
    CalculatorPaidInfoView {

    override lateinit var presenter: CalculatorPaidInfoPresenter

    override fun attachPresenter() {
        // The presenter is created only once, so repeated attach calls keep the same instance and
        // its state; a missing entering action throws here.
        if (!::presenter.isInitialized) { presenter = CalculatorPaidInfoPresenter(workflowEnteringAction!!) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_workflow_simple, container, false)

    override fun onResume() {
        super.onResume()
        // Binding in onResume and unbinding in onStop means updates reach this view only while it
        // is resumed or paused, not after it stops.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Заголовок
        requireView().findViewById<TextView>(R.id.tvTitle).run {
            text = workflowEnteringAction!!.title
        }
        // Кнопка Назад
        requireView().findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { activity?.onBackPressed() }
    }

    override fun renderViewState(state: WorkflowViewState) {
        // Any earlier error is cleared on every render so that only an Error state shows one
        // again.
        workflowErrorDelegate.hideError()
        when (state) {
            is WorkflowViewState.Updated -> {
                requireView().findViewById<View>(R.id.postBlur).gone()
                requireView().findViewById<View>(R.id.workflowView).visible(true)
                requireView().findViewById<View>(R.id.loadingLayout).gone()
                requireView().findViewById<View>(R.id.errorLayout).gone()
                // The empty placeholder is shown on top of the visible workflow view rather than
                // replacing it.
                if (state.isEmptyState()) {
                    requireView().findViewById<View>(R.id.layoutEmptyWorkflow).visible()
                } else {
                    requireView().findViewById<View>(R.id.layoutEmptyWorkflow).gone()
                }
            }

            is WorkflowViewState.WorkflowPost -> {
                // The first post shows the loading layout without blur; later posts blur the
                // existing content while loading.
                if (state.isInitialPost()) {
                    requireView().findViewById<View>(R.id.postBlur).gone(true)
                } else {
                    requireView().findViewById<View>(R.id.postBlur).visible(true)
                }
                requireView().findViewById<View>(R.id.layoutEmptyWorkflow).gone()
                requireView().findViewById<View>(R.id.errorLayout).gone()
                requireView().findViewById<View>(R.id.workflowView).visible(true)
                requireView().findViewById<View>(R.id.loadingLayout).visible()
            }

            is WorkflowViewState.Error -> {
                requireView().findViewById<View>(R.id.layoutEmptyWorkflow).gone()
                requireView().findViewById<View>(R.id.errorLayout).visible(true)
                requireView().findViewById<View>(R.id.postBlur).gone()
                requireView().findViewById<View>(R.id.workflowView).gone()
                requireView().findViewById<View>(R.id.loadingLayout).gone()
                // In this state the workflow view is hidden, so only the error layout and the
                // delegate's error are shown.
                workflowErrorDelegate.showError(state.error, null)
            }
        }
    }

    /**
     * The cast throws if the component's value is not a String.
     */
    override fun getCheckedEventsTypeChipText(id: String) = uiComponentProxy.getUiComponentById(id).value as String

    companion object {
        const val TAG = "CalculatorPaidInfoFragment"

        /**
         * The action must be passed here because nothing else in this class sets
         * workflowEnteringAction.
         */
        fun newInstance(action: CalculatorActionPresentationModel): CalculatorPaidInfoFragment =
            CalculatorPaidInfoFragment().apply {
                workflowEnteringAction = action
            }
    }
}
