/*
 * Contract that supplies the currently selected employee and receives the next chosen employee,
 * which may be null.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards

import ru.zalvitia.smartstaff.data.api.model.calculator.EmployeeCalculatorValueObject

interface SelectEmployeeConnector {
    /**
     * Выбранный сотрудник
     */
    fun getISelectedEmployee(): EmployeeCalculatorValueObject

    /**
     * Вызывается в момент выбора сотрудника
     */
    fun onEmployeeSelected(employee: EmployeeCalculatorValueObject?)
}
