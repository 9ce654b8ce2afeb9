/*
 * Contract for the paid-info view: it gives the checked chip text for a question id and renders
 * the form title.
 */
package ru.zalvitia.smartstaff.ui.calculator.paid_info

import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowView

interface CalculatorPaidInfoView : WorkflowView {
	
	fun getCheckedEventsTypeChipText(id: String): String
	
	override fun renderFormTitle(name: String) {
		super.renderFormTitle(name)
	}
}
