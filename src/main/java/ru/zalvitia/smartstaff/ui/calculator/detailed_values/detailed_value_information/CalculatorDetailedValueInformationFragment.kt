/*
 * Shows the information screen for one calculator action inside the simple workflow layout. The
 * action stored by newInstance becomes the presenter in attachPresenter, and the presenter is
 * bound on each resume and unbound on each stop. renderViewState switches the screen between
 * content, posting and error layouts by toggling view visibility.
 */
package ru.zalvitia.smartstaff.ui.calculator.detailed_values.detailed_value_information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowFragment
import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowViewState
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

@ExperimentalStdlibApi
class CalculatorDetailedValueInformationFragment :
    WorkflowFragment(WorkflowSegment.CALCULATOR_DETAILED_VALUE_INFORMATION),
    CalculatorDetailedValueInformationView {

    companion object {

        /**
         * The action goes into workflowEnteringAction, which attachPresenter requires; building
         * the fragment with the bare constructor leaves it null.
         */
        fun newInstance(action: CalculatorActionPresentationModel): CalculatorDetailedValueInformationFragment {
            val fragment = CalculatorDetailedValueInformationFragment()
            fragment.workflowEnteringAction = action
            return fragment
        }
    }

    /**
     * Accessing this before attachPresenter assigns it throws
     * UninitializedPropertyAccessException, so the bind in onResume relies on attachPresenter
     * having run first.
     */
    override lateinit var presenter: CalculatorDetailedValueInformationPresenter

    override fun attachPresenter() {
        // The guard makes repeated calls keep the existing presenter.
        if (!::presenter.isInitialized) {
            // A missing entering action ends in a NullPointerException after the
            // MessagingAnalytics.g3 call.
            if (workflowEnteringAction == null) {
                MessagingAnalytics.g3()
                throw NullPointerException()
            }
            presenter = CalculatorDetailedValueInformationPresenter(workflowEnteringAction!!)
        }
    }

    // --- LIFE CYCLE ---
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_workflow_simple, container, false)


    override fun onResume() {
        super.onResume()
        // Binding happens on every resume, so the presenter gets this view again each time the
        // screen returns to the foreground.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.findViewById<TextView>(R.id.tvTitle)!!.text =
            getString(R.string.calculator_detailed_value_information_title)

        MessagingAnalytics.F2(this.view?.findViewById<View>(R.id.btnBack)!!, false, 0L, { _: View ->
            activity?.onBackPressed()
        }, 3)
    }

    // --- Contract ---
    override fun renderViewState(state: WorkflowViewState) {
        // Any error from an earlier Error state is hidden first, so switching to Updated or
        // WorkflowPost does not leave it on screen.
        workflowErrorDelegate.hideError()
        // States other than these three only get the error hidden.
        when {
            state is WorkflowViewState.Updated ->
                with(view!!) {
                    findViewById<View>(R.id.postBlur).gone()
                    findViewById<View>(R.id.workflowView).visible(true)
                    findViewById<View>(R.id.loadingLayout).gone()
                    findViewById<View>(R.id.errorLayout).gone()
                    if (state.isEmptyState()) findViewById<View>(R.id.layoutEmptyWorkflow).visible()
                    else findViewById<View>(R.id.layoutEmptyWorkflow).gone()
                }
            state is WorkflowViewState.WorkflowPost ->
                with(view!!) {
                    // The first post hides the blur over the content and later posts show it; the
                    // loading layout is shown in both cases.
                    if (state.isInitialPost()) findViewById<View>(R.id.postBlur).gone(true)
                    else findViewById<View>(R.id.postBlur).visible(true)
                    findViewById<View>(R.id.errorLayout).gone()
                    findViewById<View>(R.id.layoutEmptyWorkflow).gone()
                    findViewById<View>(R.id.workflowView).visible(true)
                    findViewById<View>(R.id.loadingLayout).visible()
                }
            // Error hides the content and every other layout except the error layout, then hands
            // the error to the delegate with null as the second argument.
            state is WorkflowViewState.Error ->
                with(view!!) {
                    findViewById<View>(R.id.errorLayout).visible(true)
                    findViewById<View>(R.id.postBlur).gone()
                    findViewById<View>(R.id.layoutEmptyWorkflow).gone()
                    findViewById<View>(R.id.workflowView).gone()
                    findViewById<View>(R.id.loadingLayout).gone()
                    workflowErrorDelegate.showError(state.error, null)
                }
        }
    }

}
