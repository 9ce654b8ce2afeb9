/*
 * Carries a holiday request between components as a Parcelable. writeToParcel writes eight fields,
 * and the Parcel constructor reads them back in the same order. CREATOR rebuilds instances through
 * that constructor. Dates are epoch milliseconds and default to 0.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models

import android.os.Parcel
import android.os.Parcelable

data class CreateHolidayRequest(
    val startDate: Long = 0L,
    val endDate: Long = 0L,
    val mainHolidaysInDays: Int,
    val mainHolidaysId: String,
    val additionalHolidaysInDays: Int,
    val additionalHolidaysId: String?,
    val totalHolidayDays: Int,
    val substituteEmployeeId: String? = null
) : Parcelable {

    /**
     * The reads must match writeToParcel's order exactly, since changing either side shifts every
     * later field. mainHolidaysId is asserted non-null, and the other two strings may come back
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * The total requested days is the sum of both kinds, for example 14 + 3 = 17.
     * ConfirmationPresentationModel subtracts this sum from totalHolidayDays.
     */
    fun getDurationInDays(): Int {
        return mainHolidaysInDays + additionalHolidaysInDays
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeInt(mainHolidaysInDays)
        parcel.writeString(mainHolidaysId)
        parcel.writeInt(additionalHolidaysInDays)
        parcel.writeString(additionalHolidaysId)
        parcel.writeInt(totalHolidayDays)
        parcel.writeString(substituteEmployeeId)
    }

    /**
     * Returns 0 because no special contents such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateHolidayRequest> {
        override fun createFromParcel(parcel: Parcel): CreateHolidayRequest {
            return CreateHolidayRequest(parcel)
        }

        override fun newArray(size: Int): Array<CreateHolidayRequest?> {
            return arrayOfNulls(size)
        }
    }
}
