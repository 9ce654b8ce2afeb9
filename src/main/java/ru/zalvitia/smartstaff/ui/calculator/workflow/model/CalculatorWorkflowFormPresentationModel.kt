/*
 * Builds the presentation model of a calculator workflow form from its network model and flattens
 * its body, footer and header components into one list. The factory converts each section, drops
 * body blocks whose component collection is empty, and keeps the network name as the title.
 * Equality and hashCode both read only the value of each flattened component, in order, so two
 * forms match when their values line up position by position.
 */
package ru.zalvitia.smartstaff.ui.calculator.workflow.model

import ru.zalvitia.smartstaff.data.api.model.calculator.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.CalculatorFullUiComponent

@ExperimentalStdlibApi
data class CalculatorWorkflowFormPresentationModel(
    var footer: List<BaseCalculatorUiComponent.CalculatorUiComponent>,
    var body: List<CalculatorFullUiComponent>,
    var header: List<BaseCalculatorUiComponent.CalculatorUiComponent>,
    val title: String?,
) : ICalculatorWorkflowForm {
    companion object {
        fun from(networkModel: WorkflowFormNetworkModel): CalculatorWorkflowFormPresentationModel {
            return CalculatorWorkflowFormPresentationModel(
                networkModel.footer.map { BaseCalculatorUiComponent.CalculatorUiComponent.from(it) },
                networkModel.body.map { CalculatorFullUiComponent.from(it) }.filter { it.components.isNotEmpty() },
                networkModel.header.map { BaseCalculatorUiComponent.CalculatorUiComponent.from(it) },
                networkModel.name
            )
        }
    }

    /**
     * Rebuilt on each access: every body block (its header, then its components), then footer,
     * then header, reflecting the current contents of the vars.
     */
    override val iComponents: List<BaseCalculatorUiComponent>
        get() {
            val components = mutableListOf<BaseCalculatorUiComponent>()
            body.forEach {
                components.addAll(it.iComponents)
            }
            components.addAll(footer)
            components.addAll(header)
            return components
        }

    override fun provideFooter(): List<BaseCalculatorUiComponent> {
        return footer
    }

    override fun provideTitle(): String {
        // A missing name becomes an empty string.
        return title?: ""
    }

    override fun equals(other: Any?): Boolean {
        if(other !is CalculatorWorkflowFormPresentationModel) return false
        if(other.iComponents.size != this.iComponents.size) return false

        val otherComp = other.iComponents
        this.iComponents.forEachIndexed { index, baseCalculatorUiComponent ->
            if(baseCalculatorUiComponent.value != otherComp[index].value) return false
        }
        return true
    }

    override fun hashCode(): Int {
        return iComponents.map { it.value }.hashCode()
    }


}
