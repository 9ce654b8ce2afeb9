/*
 * Plain holder for one period's date texts, day count and stepper flags.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.period.models

class AllHolidayModel(
    val startDate: String,
    val endDate: String,
    val numberOfDays: Int,
    val canIncrease: Boolean,
    val canDecrease: Boolean
)
