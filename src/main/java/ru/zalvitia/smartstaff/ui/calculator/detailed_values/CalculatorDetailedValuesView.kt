/*
 * Screen contract for detailed calculator values, where each implementation supplies its own view
 * id.
 */
package ru.zalvitia.smartstaff.ui.calculator.detailed_values

import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.ui.workflow.WorkflowView

@ExperimentalStdlibApi
interface CalculatorDetailedValuesView : WorkflowView {
    override fun generateViewId(): String
}
