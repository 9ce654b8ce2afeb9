/*
 * Turns a network calculator block into a UI model of one header, its regular components and a
 * layout direction, and exposes them as one flat list; equality compares that list element by
 * element.
 */
package ru.zalvitia.smartstaff.ui.calculator.ui_components.model

import ru.zalvitia.smartstaff.data.api.model.calculator.CalculatorFullUiComponentNetworkModel
import ru.zalvitia.smartstaff.data.api.model.calculator.Componentable

@ExperimentalStdlibApi
class CalculatorFullUiComponent(
    val headerComponent: BaseCalculatorUiComponent.HeaderCalculatorComponent,
    val components: Collection<BaseCalculatorUiComponent.CalculatorUiComponent>,
    val direction: Direction,
) : Componentable{
    companion object {
        fun from(networkModel: CalculatorFullUiComponentNetworkModel) = CalculatorFullUiComponent(
            BaseCalculatorUiComponent.HeaderCalculatorComponent.from(networkModel.headerComponent),
            networkModel.components.map { BaseCalculatorUiComponent.CalculatorUiComponent.from(it) },
            networkModel.interpretDirection()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CalculatorFullUiComponent) return false
        // The iSize check runs before the indexed loop reads other.iComponents.
        if (this.iSize != other.iSize) return false
        this.iComponents.forEachIndexed { index, it ->
            if (it != other.iComponents[index]) return false
        }
        return true
    }

    /**
     * Rebuilt on each access with the header first, then the components in collection order, so 3
     * components give 4 entries.
     */
    override val iComponents: List<BaseCalculatorUiComponent>
        get() = buildList {
            add(headerComponent)
            addAll(components)
        }
    enum class Direction {
        VERTICAL, HORIZONTAL, UNKNOWN
    }
}
