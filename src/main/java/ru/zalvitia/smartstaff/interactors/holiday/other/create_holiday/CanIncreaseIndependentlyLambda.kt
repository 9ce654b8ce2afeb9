/*
 * Always true for the main type; otherwise true only while selectedDays is below totalDays.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday

class CanIncreaseIndependentlyLambda(
    private val item: HolidayTypeEntity
): () -> Boolean {
    override fun invoke() =
        item.isMainType || item.totalDays - item.selectedDays - 1 >= 0
}
