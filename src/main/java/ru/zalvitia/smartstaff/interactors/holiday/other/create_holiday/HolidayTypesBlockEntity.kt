/*
 * Groups the main and additional holiday types as a pair and gives the pair value-style equality,
 * hashing and text output built from both members.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday

class HolidayTypesBlockEntity(
    val main: HolidayTypeEntity,
    val additional: HolidayTypeEntity
) {

    override fun toString(): String {
        return "HolidayTypesBlockEntity(main=$main, additional=$additional)"
    }

    /**
     * Two blocks are equal only when both members match, and member equality includes their
     * selectedDays.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HolidayTypesBlockEntity) return false

        if (main != other.main) return false
        if (additional != other.additional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = main.hashCode()
        result = 31 * result + additional.hashCode()
        return result
    }

}
