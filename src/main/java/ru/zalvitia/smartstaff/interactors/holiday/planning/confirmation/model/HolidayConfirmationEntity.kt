/*
 * Holds one holiday confirmation tied to a task and lets Android pass it between components as a
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and
 * with matching types, because a Parcel is read back strictly in sequence.
 */
package ru.zalvitia.smartstaff.interactors.holiday.planning.confirmation.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class HolidayConfirmationEntity(
    val taskId: String,
    val holidayId: String?,
    val startDate: Date,
    val endDate: Date,
    val holidayDays: Int,
    val holidaysRest: Int,
    val substituteId: String?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The dates go through writeSerializable, so both must be read back with readSerializable
        // at the same positions.
        with(parcel) {
            writeString(taskId)
            writeString(holidayId)
            writeSerializable(startDate)
            writeSerializable(endDate)
            writeInt(holidayDays)
            writeInt(holidaysRest)
            writeString(substituteId)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HolidayConfirmationEntity> {
        override fun createFromParcel(parcel: Parcel): HolidayConfirmationEntity = with(parcel) {
            // taskId is always written non-null, so readString()!! only throws on a parcel whose
            // first string is null.
            HolidayConfirmationEntity(
                readString()!!,
                readString(),
                readSerializable() as Date,
                readSerializable() as Date,
                readInt(),
                readInt(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<HolidayConfirmationEntity?> = arrayOfNulls(size)
    }
}
