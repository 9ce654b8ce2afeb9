/*
 * Holds the filter's year and optional status and parcels them by hand. An int flag before the
 * status records whether a status name follows.
 */
package ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model

import android.os.Parcel
import android.os.Parcelable

data class HolidayScheduleFilterStateEntity(
    val year: Int,
    val holidayStatus: HolidayStatusEntity?
) : Parcelable {

    /**
     * A zero flag means null and no string follows. Otherwise the stored enum name is read back,
     * and valueOf throws if that name is unknown.
     */
    constructor(parcel: Parcel) : this(
        year = parcel.readInt(),
        holidayStatus = if (parcel.readInt() == 0) null else HolidayStatusEntity.valueOf(
            parcel.readString()!!
        )
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order of year, flag and then name must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        if (holidayStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(holidayStatus.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HolidayScheduleFilterStateEntity> {
            override fun createFromParcel(parcel: Parcel) =
                HolidayScheduleFilterStateEntity(parcel)

            override fun newArray(size: Int) = Array<HolidayScheduleFilterStateEntity?>(size) {
                null
            }
        }
    }
}
