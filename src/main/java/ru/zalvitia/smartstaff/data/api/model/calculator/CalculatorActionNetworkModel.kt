/*
 * Decodes one calculator action from server JSON and turns its raw behaviour, method and type
 * strings into presentation enums on demand. Each interpret method compares the stored string for
 * an exact, case-sensitive match and returns UNKNOWN for any other value, so an unexpected server
 * value yields a fallback rather than an exception.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel

/**
 * Only title has a default, so JSON may omit it; the four other fields must be present for
 * decoding to succeed.
 */
@Serializable
data class CalculatorActionNetworkModel(
    val behaviour: String,
    val method: String,
    val url: String,
    val type: String,
    val title: String? = null
) {

    fun interpretBehaviour(): CalculatorActionPresentationModel.CalculatorActionBehaviour {
        // Case-sensitive, so "Main" maps to UNKNOWN rather than MAIN.
        return when (behaviour) {
            "additional" -> CalculatorActionPresentationModel.CalculatorActionBehaviour.ADDITIONAL
            "main" -> CalculatorActionPresentationModel.CalculatorActionBehaviour.MAIN
            else -> CalculatorActionPresentationModel.CalculatorActionBehaviour.UNKNOWN
        }
    }

    fun interpretMethod(): CalculatorActionPresentationModel.CalculatorActionMethod {
        // Only uppercase names match; "get" or "Get" becomes UNKNOWN.
        return when (method) {
            "GET" -> CalculatorActionPresentationModel.CalculatorActionMethod.GET
            "POST" -> CalculatorActionPresentationModel.CalculatorActionMethod.POST
            "DELETE" -> CalculatorActionPresentationModel.CalculatorActionMethod.DELETE
            else -> CalculatorActionPresentationModel.CalculatorActionMethod.UNKNOWN
        }
    }

    fun interpretType(): CalculatorActionPresentationModel.CalculatorActionType {
        // Keys are compared verbatim, mixing camelCase and snake_case as listed.
        return when (type) {
            "deleteCalculatorCard" -> CalculatorActionPresentationModel.CalculatorActionType.DELETE_CARD
            "transition_workflow" -> CalculatorActionPresentationModel.CalculatorActionType.TRANSITION_WORKFLOW
            "calculatorOpenCardConstructor" -> CalculatorActionPresentationModel.CalculatorActionType.OPEN_CARD
            "onChange" -> CalculatorActionPresentationModel.CalculatorActionType.CHANGE
            "getCatalog" -> CalculatorActionPresentationModel.CalculatorActionType.GET_CATALOG
            "submitCalculatorCard" -> CalculatorActionPresentationModel.CalculatorActionType.SUBMIT_CARD
            else -> CalculatorActionPresentationModel.CalculatorActionType.UNKNOWN
        }
    }
}
