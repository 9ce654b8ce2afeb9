/*
 * Pairs a default and a current schedule filter state and counts how many fields differ between
 * them. Parceling writes the default state first and then the current one, and the parcel
 * constructor reads them back in the same order.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model

import android.os.Parcel
import android.os.Parcelable

data class HolidayScheduleFilterFullStateEntity(
    val defaultState: HolidayScheduleFilterStateEntity,
    val currentState: HolidayScheduleFilterStateEntity
) : Parcelable {

    /**
     * The read order must match writeToParcel; swapping it would exchange the default and current
     * states.
     */
    constructor(parcel: Parcel) : this(
        defaultState = HolidayScheduleFilterStateEntity.CREATOR.createFromParcel(parcel),
        currentState = HolidayScheduleFilterStateEntity.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        defaultState.writeToParcel(parcel, flags)
        currentState.writeToParcel(parcel, flags)
    }

    /**
     * Returns a value from 0 to 2. For example, a changed year with the same status gives 1.
     */
    fun countChanges(): Int {
        var result = 0
        if (defaultState.year != currentState.year) {
            result++
        }
        if (defaultState.holidayStatus != currentState.holidayStatus) {
            result++
        }
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HolidayScheduleFilterFullStateEntity> {
            override fun createFromParcel(parcel: Parcel) =
                HolidayScheduleFilterFullStateEntity(parcel)

            // The array slots start as null and are filled by the Parcelable framework.
            override fun newArray(size: Int) = Array<HolidayScheduleFilterFullStateEntity?>(size) {
                null
            }
        }
    }
}
