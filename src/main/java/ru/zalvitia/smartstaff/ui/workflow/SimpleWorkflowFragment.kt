/*
 * Hosts the simple workflow segment. newInstance stores the entering action, attachPresenter
 * builds a presenter from it only once, and the presenter is bound on resume and unbound on pause.
 * The toolbar's navigation button hands off to the activity's back handling.
 */
package ru.zalvitia.smartstaff.ui.workflow

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.utils.workflow.WorkflowEnteringActionNotProvidedException
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

class SimpleWorkflowFragment : WorkflowFragment(WorkflowSegment.SIMPLE) {
	override lateinit var presenter: SimpleWorkflowPresenter

	override fun onResume() {
		super.onResume()
		presenter.bind(this)
	}

	override fun onPause() {
		super.onPause()
		presenter.unbind()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.workflowView.setNavigationOnClickListener {
			activity?.onBackPressed()
		}
	}

	override fun attachPresenter() {
		if (!::presenter.isInitialized) {
			// Without an entering action no presenter can be built, so an exception is thrown
			// instead.
			if (workflowEnteringAction == null) {
				throw WorkflowEnteringActionNotProvidedException
			}
			presenter = SimpleWorkflowPresenter(workflowEnteringAction!!)
		}
	}

	companion object {
		fun newInstance(action: WorkflowActionPresentationModel): SimpleWorkflowFragment {
			val simpleWorkflowFragment = SimpleWorkflowFragment()

			simpleWorkflowFragment.workflowEnteringAction = action

			return simpleWorkflowFragment
		}
	}
}
