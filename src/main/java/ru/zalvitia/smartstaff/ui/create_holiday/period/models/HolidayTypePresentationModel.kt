/*
 * Turns a holiday-type entity into display values for one row: the selected and remaining day
 * counts as text, a colour for the remaining count, and whether its day steppers are enabled.
 * from() also consults the entity's related type when setting those flags, so a change in either
 * type can disable a stepper here.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.period.models

import android.content.res.Resources

import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.HolidayTypeEntity

import ru.zalvitia.smartstaff.R

data class HolidayTypePresentationModel(
    val holidayType: String,
    val totalDays: Int,
    val selectedDays: Int = 0,
    val canDecrease: Boolean,
    val canIncrease: Boolean,
    val isAdvanceEnabled: Boolean,
    val allowToTakeDays: Int
) {
    fun getSelectedDaysString() = selectedDays.toString()

    /**
     * The plural form is picked from allowToTakeDays itself, which may be negative.
     */
    fun getAllowToTakeDaysString(resources: Resources): String = resources.getQuantityString(R.plurals.number_days, allowToTakeDays, allowToTakeDays)

    fun getAllowToTakeDaysTextColor(resources: Resources, theme: Resources.Theme): Int {
        // A negative remainder, meaning more days selected than available, is shown in the accent
        // colour, and anything else in grey.
        return if (allowToTakeDays < 0) resources.getColor(R.color.colorAccent, theme) else resources.getColor(R.color.grey, theme)
    }

    companion object {
        fun from(model: HolidayTypeEntity): HolidayTypePresentationModel {
            val holidayType = model.holidayType
            val totalDays = model.totalDays
            val selectedDays = model.selectedDays
            // Days moved into this type are taken from the related one, and vice versa
            val canIncrease = if (model.canIncrease()) model.relatedHolidayType.canDecrease() else false
            val canDecrease = if (model.canDecrease()) model.relatedHolidayType.canIncrease() else false
            val isAdvanceEnabled: Boolean = model.isMainType
            // Example: totalDays 28 and selectedDays 30 give -2, which turns the text
            // accent-coloured.
            val allowToTakeDays = model.totalDays - model.selectedDays
            return HolidayTypePresentationModel(
                holidayType,
                totalDays,
                selectedDays,
                canDecrease,
                canIncrease,
                isAdvanceEnabled,
                allowToTakeDays
            )
        }
    }
}
