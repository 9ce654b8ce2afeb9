/*
 * Parcelable holiday request holding Int start and end dates, both defaulting to 0, and an
 * optional substitute employee id.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateHolidayRequest(
    val startDate: Int = 0,
    val endDate: Int = 0,
    val substituteEmployeeId: String? = null,
) : Parcelable
