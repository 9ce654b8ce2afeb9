/*
 * Holds one component's id, its value type (UNKNOWN unless given) and an untyped, nullable value.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent

class CalculatorWorkflowPostModel(
    val id: String,
    val type: BaseCalculatorUiComponent.CalculatorUiComponentValueType = BaseCalculatorUiComponent.CalculatorUiComponentValueType.UNKNOWN,
    val value: Any?,
)
