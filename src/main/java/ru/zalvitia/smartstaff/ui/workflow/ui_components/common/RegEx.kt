/*
 * Holds a validation pattern and its error message, both nullable, copied one to one from the
 * network model by from.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorUiComponentNetworkModel

data class RegEx(
    val regExString: String?,
    val errorMessage: String?
) {

    companion object {
        /**
         * Copies both fields unchanged, so nulls in the network model stay null here.
         */
        fun from(model: CalculatorUiComponentNetworkModel.RegExNetworkModel): RegEx {
            return RegEx(
                regExString = model.regExString,
                errorMessage = model.errorMessage
            )
        }
    }
}
