/*
 * True while at least one day is selected, so selections stay non-negative.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday

class CanDecreaseIndependentlyLambda(
    private val item: HolidayTypeEntity
) : () -> Boolean {
    override fun invoke() = item.selectedDays - 1 >= 0
}
