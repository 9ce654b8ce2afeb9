/*
 * Parcelable holiday request holding Int start and end dates and an optional substitute employee
 * id.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CreateHolidayRequest(
    val startDate: Int = 0,
    val endDate: Int = 0,
    val substituteEmployeeId: String? = null,
) : Parcelable
