/*
 * Parcelable holiday request. durationInDays is recomputed on each read as main plus additional
 * days, for example 14 + 3 = 17, and is not written to the parcel.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateHolidayRequest(
    val startDate: Long = 0,
    val endDate: Long = 0,
    val mainHolidaysInDays : Int,
    val mainHolidaysId : String,
    val additionalHolidaysInDays : Int,
    val additionalHolidaysId : String?,
    val totalHolidayDays: Int,
    val substituteEmployeeId : String? = null
) : Parcelable {

    val durationInDays get() = mainHolidaysInDays + additionalHolidaysInDays
}
