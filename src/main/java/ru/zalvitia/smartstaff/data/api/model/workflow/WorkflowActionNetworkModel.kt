/*
 * Holds one action descriptor decoded from JSON and turns its raw string fields into calculator
 * presentation enums. Behaviour and title may be left out and then default to null, while method,
 * url and type must be present for decoding to succeed. Each interpret method is a plain string
 * lookup that falls back to UNKNOWN for any unrecognised value, so an unexpected server string
 * never throws.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionBehaviour
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionMethod
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionType

@Serializable
data class WorkflowActionNetworkModel(
    val behaviour: String? = null,
    val method: String,
    val url: String,
    val type: String,
    val title: String? = null,
) {
    fun interpretBehaviour(): CalculatorActionBehaviour {
        // A null behaviour, as when the key is absent, falls to the else branch and yields
        // UNKNOWN.
        return when (behaviour) {
            "additional" -> CalculatorActionBehaviour.ADDITIONAL
            "main" -> CalculatorActionBehaviour.MAIN
            else -> CalculatorActionBehaviour.UNKNOWN
        }
    }

    fun interpretMethod(): CalculatorActionMethod {
        // Matching is case-sensitive, so "get" yields UNKNOWN rather than GET.
        return when (method) {
            "GET" -> CalculatorActionMethod.GET
            "POST" -> CalculatorActionMethod.POST
            "DELETE" -> CalculatorActionMethod.DELETE
            else -> CalculatorActionMethod.UNKNOWN
        }
    }

    fun interpretType(): CalculatorActionType {
        // Keys mix camelCase and snake_case exactly as listed, and any other spelling yields
        // UNKNOWN.
        return when (type) {
            "calculatorOpenCardConstructor" -> CalculatorActionType.OPEN_CARD
            "getCatalog" -> CalculatorActionType.GET_CATALOG
            "deleteCalculatorCard" -> CalculatorActionType.DELETE_CARD
            "submit" -> CalculatorActionType.SUBMIT
            "onChange" -> CalculatorActionType.CHANGE
            "submitCalculatorCard" -> CalculatorActionType.SUBMIT_CARD
            "transition_workflow" -> CalculatorActionType.TRANSITION_WORKFLOW
            else -> CalculatorActionType.UNKNOWN
        }
    }
}
