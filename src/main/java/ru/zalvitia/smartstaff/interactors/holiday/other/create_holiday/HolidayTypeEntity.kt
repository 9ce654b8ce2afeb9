/*
 * Holds one holiday type's day allowance and how many of those days are currently selected, linked
 * to a partner type through relatedHolidayType. The increase and decrease checks consult both
 * sides, so a change is allowed only when this type and its partner both have room. Equality and
 * hashing cover the own fields but leave out the partner link.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday

class HolidayTypeEntity(val totalDays: Int, val holidayType: String, val id:String) {
    var selectedDays: Int = 0

    /**
     * Must be assigned before canDecrease or canIncrease is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var relatedHolidayType: HolidayTypeEntity
    val canDecreaseIndependently = {selectedDays > 0}
    val canIncreaseIndependently = {selectedDays < totalDays}

    /**
     * With 3 of 10 days selected here and the partner at 5 of 5, this returns false because the
     * partner has no room to increase.
     */
    fun canDecrease() = canDecreaseIndependently() && relatedHolidayType.canIncreaseIndependently()
    fun canIncrease() = canIncreaseIndependently() && relatedHolidayType.canDecreaseIndependently()

    val isMainType = holidayType == "Основной"

    /**
     * Because selectedDays is mutable and part of equality and the hash, changing it changes both
     * results.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HolidayTypeEntity) return false

        if (holidayType != other.holidayType) return false
        if (totalDays != other.totalDays) return false
        if (selectedDays != other.selectedDays) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = holidayType.hashCode()
        result = 31 * result + totalDays
        result = 31 * result + selectedDays
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "HolidayTypeEntity(holidayType=$holidayType, totalDays=$totalDays, selectedDays=$selectedDays, id=$id)"
    }
}
