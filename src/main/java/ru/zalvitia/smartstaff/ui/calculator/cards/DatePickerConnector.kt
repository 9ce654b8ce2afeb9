/*
 * Supplies a date picker's bounds and current date; its selection callback does nothing unless
 * overridden.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards

import java.util.Date

interface DatePickerConnector {

    val iMinDate: Date?

    val iMaxDate: Date?

    val iCurrentlyPickedDate: Date?

    fun onDateSelected(date: Date) {}

}
