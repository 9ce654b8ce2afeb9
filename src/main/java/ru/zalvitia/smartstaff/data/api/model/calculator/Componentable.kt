/*
 * Lets groups of calculator UI components be merged with the plus operator, yielding a new
 * combined group.
 */
package ru.zalvitia.smartstaff.data.api.model.calculator

import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent

interface Componentable {
    val iComponents : List<BaseCalculatorUiComponent>
    val iSize : Int get() = iComponents.size

    operator fun plus(other: Componentable) : Componentable {
        return object : Componentable {
            /**
             * The result lists the other group's components before this one's, so a + b puts b's
             * first.
             */
            override val iComponents = other.iComponents.toMutableList() + this@Componentable.iComponents.toMutableList()
            override val iSize = other.iSize + this@Componentable.iSize
        }
    }

}
