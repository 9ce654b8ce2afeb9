/*
 * Builds the display models for the filter chips: one kind per holiday status and one per year.
 * Each list builder maps its input in order and marks as checked every entry equal to the current
 * selection. The id stored here is what ChipViewHolder hands back on a tap.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter.model

import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.HolidayScheduleConstants

data class ChipPresentationModel(
    val id: String,
    val text: TextHolder,
    val isChecked: Boolean,
) {
    companion object {
        /**
         * A null status stands for the catch-all chip and takes the "Все" title.
         */
        fun from(status: HolidayStatusEntity?, isChecked: Boolean): ChipPresentationModel {
            return ChipPresentationModel(
                id = status?.name ?: "",
                text = getHolidayStatusTitle(status),
                isChecked = isChecked
            )
        }

        /**
         * The year doubles as id and title, so 2024 gives "2024" for both; only the ALL_YEARS
         * constant is titled "Все", while its id stays the number.
         */
        fun fromYear(year: Int, isChecked: Boolean) = ChipPresentationModel(
            id = year.toString(),
            text = TextHolder.Text(if (year == HolidayScheduleConstants.ALL_YEARS) "Все" else "$year"),
            isChecked = isChecked
        )

        fun from(
            statusList: List<HolidayStatusEntity?>,
            selectedStatus: HolidayStatusEntity?
        ): List<ChipPresentationModel> {
            // Checked is decided by equality, so a null selectedStatus checks the null entry, and
            // any duplicates of the selected status are all checked.
            return statusList.map { status ->
                from(status, status == selectedStatus)
            }
        }

        fun fromYear(years: List<Int>, selectedYear: Int): List<ChipPresentationModel> {
            return years.map {
                fromYear(it, it == selectedYear)
            }
        }

        /**
         * This when is the return value and must cover null and every status, so a new status
         * needs a title here before the code compiles.
         */
        private fun getHolidayStatusTitle(status: HolidayStatusEntity?): TextHolder {
            return when (status) {
                null -> TextHolder.Text("Все")
                HolidayStatusEntity.AGREED -> TextHolder.Text("Согласовано")
                HolidayStatusEntity.IN_AGREEMENT -> TextHolder.Text("На согласовании")
            }
        }
    }
}
