/*
 * Marker view type for the detailed value information step, adding nothing to WorkflowView.
 */
package ru.zalvitia.smartstaff.ui.calculator.detailed_values.detailed_value_information

import kotlin.ExperimentalStdlibApi

import ru.zalvitia.smartstaff.ui.common.workflow.WorkflowView

@ExperimentalStdlibApi
interface CalculatorDetailedValueInformationView : WorkflowView
