/*
 * Extends Componentable with a form's footer components and a non-null title string.
 */
package ru.zalvitia.smartstaff.ui.calculator.workflow.model

import ru.zalvitia.smartstaff.data.api.model.calculator.Componentable
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent

interface ICalculatorWorkflowForm: Componentable {
    fun provideFooter(): List<BaseCalculatorUiComponent>

    fun provideTitle(): String
}
